/*
 * Holds the caller's list by reference, so getItemCount and the bound rows follow whatever the
 * caller appends before notifying. onLoadMore fires on every bind of the last position, so the
 * listener has to tolerate repeated calls.
 */
package com.quarizo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.network.model.Comments;
import com.quarizo.utils.OnLoadMoreListener;

import java.util.List;

/**
 * Rows of comments: the commenter's name, the text and the date. Binding the last row asks the
 * listener for more, and the caller adds them to the same list and notifies this adapter.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /**
     * This is the caller's list, not a copy; new comments must be added to this same list.
     */
    private final List<Comments> mValues;
    private final OnLoadMoreListener mListener;

    public CommentsAdapter(List<Comments> items, OnLoadMoreListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comments comment = mValues.get(position);
        holder.mNameView.setText(comment.getName());
        holder.mCommentView.setText(comment.getComment());
        holder.mDateView.setText(comment.getDate());
        // Example: with 20 comments, binding position 19 calls onLoadMore. Once the caller appends
        // 20 more and notifies, position 39 becomes the next trigger. An empty list binds nothing,
        // so it never asks for more. Scrolling back to the last row asks again.
        if (position == getItemCount() - 1 && null != mListener) {
            mListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mNameView;
        public final TextView mCommentView;
        public final TextView mDateView;

        /**
         * Looks up the three text views from item_comment once per holder, so binding only sets
         * text.
         */
        public ViewHolder(View view) {
            super(view);
            mNameView = view.findViewById(R.id.tv_comment_name);
            mCommentView = view.findViewById(R.id.tv_comment_text);
            mDateView = view.findViewById(R.id.tv_comment_date);
        }
    }
}
