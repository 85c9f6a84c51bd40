/*
 * A primary category from the API: numeric id and title.
 */
package com.quarizo.network.model;

public class PrimaryCategory {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
