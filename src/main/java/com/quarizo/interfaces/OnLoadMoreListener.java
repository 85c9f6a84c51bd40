package com.quarizo.interfaces;

/**
 * Interface definition for a callback to be invoked when list reaches the
 * last item (the user load more items in the list)
 */

public interface OnLoadMoreListener {

    /**
     * Called when the list reaches the last item (the last item is visible
     * to the user)  On this method you shoud load new items and change adapter.
     */
    void onLoadMore();

}
