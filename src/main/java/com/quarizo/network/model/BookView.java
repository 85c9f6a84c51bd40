package com.quarizo.network.model;

import java.util.List;

/**
 * Reply of the book view call: the book itself and one page of its comments.
 */
public class BookView {

    private Books record;
    private List<Comments> comment;

    public Books getRecord() {
        return record;
    }

    public List<Comments> getComment() {
        return comment;
    }
}
