/*
 * Shows each MathVideo's title and thumbnail URL through the base rows. Tapped videos do not open
 * a fragment: HomeActivity records a view and then opens the link the server returns.
 */
package com.quarizo.adapter;

import com.quarizo.fragment.mathtricks.MathsTricksVideoListFragment.MathsTricksVideoListFragmentInterface;
import com.quarizo.network.model.MathVideo;

import java.util.List;

/**
 * Rows of maths-trick videos with their thumbnail; a tap hands the video to the host.
 */
public class MathTricksVideoListRecyclerViewAdapter extends BaseRecyclerViewAdapter<MathVideo> {

    private final MathsTricksVideoListFragmentInterface mListener;

    public MathTricksVideoListRecyclerViewAdapter(List<MathVideo> items, MathsTricksVideoListFragmentInterface listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected String getTitle(MathVideo item) {
        return item.getTitle();
    }

    @Override
    protected String getImage(MathVideo item) {
        return item.getImage();
    }

    @Override
    protected void onItemClicked(MathVideo item) {
        // A null listener leaves taps without effect.
        if (null != mListener) {
            mListener.onMathTricksVideoClicked(item);
        }
    }
}
