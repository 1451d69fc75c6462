/*
 * Holds one entry with an id, a name, a level and a type, all Strings stored and returned
 * unchanged by the accessors.
 */
package com.BririVik.model;

public class EducationAndSkillModel {

    private String id;
    /**
     * level is free text; no range or order of levels is enforced, so comparing two levels means
     * comparing their strings.
     */
    private String level;
    private String name;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
