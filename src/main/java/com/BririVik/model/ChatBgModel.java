package com.BririVik.model;

/**
 * One chat background choice: a drawable resource id and whether it is the one chosen.
 */
public class ChatBgModel {

    private int chatBG;
    private boolean selected;

    public ChatBgModel(int chatBG, boolean selected) {
        this.chatBG = chatBG;
        this.selected = selected;
    }

    public int getChatBG() {
        return chatBG;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
