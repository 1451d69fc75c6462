/*
 * Holds summary values for one media bucket: its id and name, a data string, date taken, duration
 * and an item total, each set through its own setter. All text values are kept as given strings,
 * and nothing here checks or relates them.
 */
package com.BririVik.model;

public class GalleryPhotoAlbum {

    private long bucketId;
    private String bucketName;
    /**
     * data is an opaque string returned unchanged by getData, null until set.
     */
    private String data;
    private String dateTaken;
    private String duration;
    /**
     * Reads 0 until set; it is stored apart from any list, so it is not counted here.
     */
    private int totalCount;

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
