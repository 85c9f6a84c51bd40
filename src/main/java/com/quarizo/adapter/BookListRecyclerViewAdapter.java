/*
 * Supplies BaseRecyclerViewAdapter with each book's title and cover URL. The base decides from
 * that URL whether the image is shown, and calls onItemClicked, which forwards to the
 * BookListFragmentInterface host.
 */
package com.quarizo.adapter;

import com.quarizo.fragment.books.BookListFragment.BookListFragmentInterface;
import com.quarizo.network.model.Books;

import java.util.List;

/**
 * Rows of books with their cover; a tap hands the book to the host.
 */
public class BookListRecyclerViewAdapter extends BaseRecyclerViewAdapter<Books> {

    private final BookListFragmentInterface mListener;

    public BookListRecyclerViewAdapter(List<Books> items, BookListFragmentInterface listener) {
        super(items);
        mListener = listener;
    }

    @Override
    protected String getTitle(Books item) {
        return item.getTitle();
    }

    @Override
    protected String getImage(Books item) {
        return item.getImage();
    }

    @Override
    protected void onItemClicked(Books item) {
        // With a null listener a tap does nothing instead of throwing.
        if (null != mListener) {
            mListener.onBookClicked(item);
        }
    }
}
