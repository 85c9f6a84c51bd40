package com.quarizo.network.model;

/**
 * One filter attribute (maths topics or books). Id 0 is the "All" entry the fragments add
 * themselves.
 */
public class AttributesList {

    private int id;
    private String title;

    public AttributesList(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
