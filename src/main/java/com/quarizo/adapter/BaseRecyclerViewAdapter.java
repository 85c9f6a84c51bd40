package com.quarizo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarizo.R;
import com.quarizo.utils.Utils;

import java.util.List;

/**
 * Shared base for the list screens: each row (item_list) shows the item's title and, when the item
 * has an image URL, its image. A tap on a row goes to onItemClicked with that row's item.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so items the caller adds show after a notify.
     */
    private final List<T> mValues;

    protected BaseRecyclerViewAdapter(List<T> items) {
        mValues = items;
    }

    protected abstract String getTitle(T item);

    /**
     * Rows whose item has no image keep the image view hidden.
     */
    protected String getImage(T item) {
        return null;
    }

    protected abstract void onItemClicked(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final T item = mValues.get(position);
        holder.mTitleView.setText(getTitle(item));
        String image = getImage(item);
        // A recycled row may have shown an image before, so the visibility is set every time.
        if (TextUtils.isEmpty(image)) {
            holder.mImageView.setVisibility(View.GONE);
        } else {
            holder.mImageView.setVisibility(View.VISIBLE);
            Utils.displayImage(holder.mView.getContext(), image, holder.mImageView);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitleView;
        public final ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitleView = view.findViewById(R.id.tv_item_title);
            mImageView = view.findViewById(R.id.img_item);
        }
    }
}
