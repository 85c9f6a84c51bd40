/*
 * Lists view-more links by title only, with no image.
 */
package com.quarizo.adapter;

import com.quarizo.fragment.ViewMoreFragment.ViewMoreFragmentInterface;
import com.quarizo.network.model.PrimaryLinks;

import java.util.List;

/**
 * Rows of view-more links; a tap hands the link to the host.
 */
public class ViewMoreRecyclerViewAdapter extends BaseRecyclerViewAdapter<PrimaryLinks> {

    private final ViewMoreFragmentInterface mListener;

    public ViewMoreRecyclerViewAdapter(List<PrimaryLinks> items, ViewMoreFragmentInterface listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected String getTitle(PrimaryLinks item) {
        return item.getTitle();
    }

    @Override
    protected void onItemClicked(PrimaryLinks item) {
        if (null != mListener) {
            // The host opens the link in a browser rather than pushing a screen.
            mListener.onViewMoreItemClicked(item);
        }
    }
}
