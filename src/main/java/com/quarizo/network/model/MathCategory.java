/*
 * A maths-trick category received from the API, with id, title and image.
 */
package com.quarizo.network.model;

public class MathCategory {

    private int id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
