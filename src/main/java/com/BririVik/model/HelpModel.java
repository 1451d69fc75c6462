/*
 * Holds one help entry: a header text, its int headerId and a name, through plain accessors;
 * headerId reads 0 until set.
 */
package com.BririVik.model;

public class HelpModel {

    private String header;
    private int headerId;
    private String name;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
