package com.quarizo.network.model;

/**
 * A "view more" entry; link is the address opened when it is tapped.
 */
public class PrimaryLinks {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
