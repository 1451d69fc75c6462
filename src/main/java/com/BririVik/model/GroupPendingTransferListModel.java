/*
 * Describes one group with a pending transfer: its ids, name and image, the owner's id and image,
 * country, region and a canDelete flag, each written through its own setter. Fields are
 * independent, so groupIbnId and groupId are separate strings and nothing here links them.
 */
package com.BririVik.model;

public class GroupPendingTransferListModel {

    /**
     * Reads false until setCanDelete is called.
     */
    private boolean canDelete;
    private String country;
    private String groupIbnId;
    private String groupId;
    private String groupImagePath;
    private String groupName;
    /**
     * Owner id and image are stored apart from the group's own id and image, with no check that
     * they belong together.
     */
    private String groupOwnerId;
    private String groupOwnerImagePath;
    private String region;

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGroupIbnId(String groupIbnId) {
        this.groupIbnId = groupIbnId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupImagePath() {
        return groupImagePath;
    }

    public void setGroupImagePath(String groupImagePath) {
        this.groupImagePath = groupImagePath;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupOwnerId(String groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public void setGroupOwnerImagePath(String groupOwnerImagePath) {
        this.groupOwnerImagePath = groupOwnerImagePath;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
