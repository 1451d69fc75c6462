/*
 * Holds a name, a passingName and a value as three independent strings, each null until set; no
 * method links the value to either name.
 */
package com.BririVik.model;

public class ProfileLogModel {

    private String name;
    private String passingName;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassingName() {
        return passingName;
    }

    public void setPassingName(String passingName) {
        this.passingName = passingName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
