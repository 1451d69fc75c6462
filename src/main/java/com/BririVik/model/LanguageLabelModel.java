/*
 * Holds one language's label texts, the main text plus ok and cancel captions, keyed by an int
 * languageId, all plain fields with accessor pairs. languageId reads 0 until set.
 */
package com.BririVik.model;

public class LanguageLabelModel {

    private String cancel;
    private int languageId;
    private String ok;
    private String text;

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
