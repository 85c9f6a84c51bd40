/*
 * Shows only the topic's title. getImage is not overridden, so the base's null keeps every row's
 * image hidden.
 */
package com.quarizo.adapter;

import com.quarizo.fragment.mathtricks.MathsTricksTopicsFragment.MathsTricksTopicsFragmentInterface;
import com.quarizo.network.model.MathTopic;

import java.util.List;

/**
 * Rows of maths-trick topics; a tap hands the topic to the host.
 */
public class MathTricksTopicsRecyclerViewAdapter extends BaseRecyclerViewAdapter<MathTopic> {

    private final MathsTricksTopicsFragmentInterface mListener;

    public MathTricksTopicsRecyclerViewAdapter(List<MathTopic> items, MathsTricksTopicsFragmentInterface listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected String getTitle(MathTopic item) {
        return item.getTitle();
    }

    @Override
    protected void onItemClicked(MathTopic item) {
        if (null != mListener) {
            // The whole MathTopic goes to the host, which opens its video list.
            mListener.onMathTricksTopicClicked(item);
        }
    }
}
