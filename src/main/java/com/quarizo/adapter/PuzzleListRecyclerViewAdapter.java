/*
 * Shows each puzzle's title and image URL, and forwards the tapped puzzle to the
 * PuzzlesListFragmentInterface host.
 */
package com.quarizo.adapter;

import com.quarizo.fragment.puzzles.PuzzlesListFragment.PuzzlesListFragmentInterface;
import com.quarizo.network.model.PuzzlesList;

import java.util.List;

/**
 * Rows of puzzles with their image; a tap hands the puzzle to the host.
 */
public class PuzzleListRecyclerViewAdapter extends BaseRecyclerViewAdapter<PuzzlesList> {

    private final PuzzlesListFragmentInterface mListener;

    public PuzzleListRecyclerViewAdapter(List<PuzzlesList> items, PuzzlesListFragmentInterface listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected String getTitle(PuzzlesList item) {
        return item.getTitle();
    }

    @Override
    protected String getImage(PuzzlesList item) {
        return item.getImage();
    }

    @Override
    protected void onItemClicked(PuzzlesList item) {
        if (null != mListener) {
            // The full item goes to the host, so the detail screen gets both the object and its
            // id. A notification supplies the id alone.
            mListener.onPuzzleListClicked(item);
        }
    }
}
