package com.quarizo.network.model;

/**
 * One comment on a puzzle, book or video: who wrote it, the text and when.
 */
public class Comments {

    private String name;
    private String comment;
    private String date;

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }
}
