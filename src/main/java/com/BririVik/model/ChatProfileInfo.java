package com.BririVik.model;

/**
 * Name, image and place of one chat party, as stored in DBTableChatProfileInfo. A party is
 * identified by its id together with its type.
 */
public class ChatProfileInfo {

    public String id;
    public String type;
    public String name;
    public String image_url;
    public String country;
    public String ibn_id;
    public String timestamp;
    public boolean isBlock;

    public ChatProfileInfo(String id, String type, String name, String image_url, String country, String ibn_id, String timestamp) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.image_url = image_url;
        this.country = country;
        this.ibn_id = ibn_id;
        this.timestamp = timestamp;
    }

    /**
     * The key DBTableChatHistory.processingChatRecords looks profiles up by: "id_type".
     */
    public String getStrKey() {
        return id + "_" + type;
    }

    public void setBlock(Boolean isBlock) {
        this.isBlock = isBlock;
    }
}
