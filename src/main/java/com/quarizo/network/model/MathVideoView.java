package com.quarizo.network.model;

import java.util.List;

/**
 * Reply of the video view call: the video itself and one page of its comments.
 */
public class MathVideoView {

    private MathVideo record;
    private List<Comments> comment;

    public MathVideo getRecord() {
        return record;
    }

    public List<Comments> getComment() {
        return comment;
    }
}
