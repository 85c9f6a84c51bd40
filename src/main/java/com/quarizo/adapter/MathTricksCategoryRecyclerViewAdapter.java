/*
 * Feeds each MathCategory's title and image URL to the base rows. A tap sends only the id and
 * title onward, and HomeActivity turns them into the topics screen for that category.
 */
package com.quarizo.adapter;

import com.quarizo.fragment.mathtricks.MathTricksCategoryFragment.MathTricksCategoryFragmentInterface;
import com.quarizo.network.model.MathCategory;

import java.util.List;

/**
 * Rows of maths-trick categories with their image; a tap hands the category's id and title to the
 * host.
 */
public class MathTricksCategoryRecyclerViewAdapter extends BaseRecyclerViewAdapter<MathCategory> {

    private final MathTricksCategoryFragmentInterface mListener;

    public MathTricksCategoryRecyclerViewAdapter(List<MathCategory> items, MathTricksCategoryFragmentInterface listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected String getTitle(MathCategory item) {
        return item.getTitle();
    }

    @Override
    protected String getImage(MathCategory item) {
        return item.getImage();
    }

    @Override
    protected void onItemClicked(MathCategory item) {
        if (null != mListener) {
            // Passing the id and title rather than the object matches the arguments the
            // video-category notification builds for the same screen.
            mListener.onMathTricksCategoryClicked(item.getId(), item.getTitle());
        }
    }
}
