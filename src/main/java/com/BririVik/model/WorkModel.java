/*
 * Holds one work entry: id, type, enterprise and position strings, each with a getter and a
 * setter, plus a user id that can be set but not read back.
 */
package com.BririVik.model;

public class WorkModel {

    /**
     * Stays null until setId is called; nothing here generates or checks it.
     */
    private String id;
    private String type;
    private String userId;
    private String workEnterprise;
    private String workPosition;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkEnterprise(String workEnterprise) {
        this.workEnterprise = workEnterprise;
    }

    public String getWorkEnterprise() {
        return workEnterprise;
    }

    public void setWorkPosition(String workPosition) {
        this.workPosition = workPosition;
    }

    public String getWorkPosition() {
        return workPosition;
    }
}
