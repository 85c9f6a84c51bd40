/*
 * Shows quiz category names without images, because getImage is not overridden, and forwards the
 * tapped category.
 */
package com.quarizo.adapter;

import com.quarizo.fragment.quiz.QuizListFragment.QuizListFragmentInterface;
import com.quarizo.network.model.QuizCategory;

import java.util.List;

/**
 * Rows of quiz categories; a tap hands the category to the host.
 */
public class QuizCategoryRecyclerViewAdapter extends BaseRecyclerViewAdapter<QuizCategory> {

    private final QuizListFragmentInterface mListener;

    public QuizCategoryRecyclerViewAdapter(List<QuizCategory> items, QuizListFragmentInterface listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected String getTitle(QuizCategory item) {
        return item.getCategory_name();
    }

    @Override
    protected void onItemClicked(QuizCategory item) {
        if (null != mListener) {
            // HomeActivity reads the id and the category name from it to open the instructions.
            mListener.onQuizSelected(item);
        }
    }
}
