package com.quarizo.network.model;

/**
 * A static page (terms, privacy, contact); content is its text.
 */
public class CMSContent {

    private String content;

    public String getContent() {
        return content;
    }
}
