/*
 * Titles come from getCategory_name, and no image is shown, because getImage keeps the base's
 * null.
 */
package com.quarizo.adapter;

import com.quarizo.fragment.puzzles.PuzzlesCategoryFragment.PuzzlesCategoryFragmentInterface;
import com.quarizo.network.model.PuzzleCategory;

import java.util.List;

/**
 * Rows of puzzle categories; a tap hands the category to the host.
 */
public class PuzzleCategoryRecyclerViewAdapter extends BaseRecyclerViewAdapter<PuzzleCategory> {

    private final PuzzlesCategoryFragmentInterface mListener;

    public PuzzleCategoryRecyclerViewAdapter(List<PuzzleCategory> items, PuzzlesCategoryFragmentInterface listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected String getTitle(PuzzleCategory item) {
        return item.getCategory_name();
    }

    @Override
    protected void onItemClicked(PuzzleCategory item) {
        if (null != mListener) {
            // HomeActivity opens the puzzle list for this category object.
            mListener.onPuzzleCategoryClicked(item);
        }
    }
}
