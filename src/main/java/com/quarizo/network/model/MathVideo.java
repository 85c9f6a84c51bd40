package com.quarizo.network.model;

/**
 * A maths-trick video; link is the address opened when the video is tapped.
 */
public class MathVideo {

    private int id;
    private String title;
    private String image;
    private String link;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
