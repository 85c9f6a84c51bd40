package com.quarizo.network.model;

import java.util.List;

/**
 * Reply of the puzzle view call: the puzzle itself and one page of its comments.
 */
public class PuzzleView {

    private PuzzlesList record;
    private List<Comments> comment;

    public PuzzlesList getRecord() {
        return record;
    }

    public List<Comments> getComment() {
        return comment;
    }
}
