/*
 * A single-method callback interface whose implementers respond to a load-more event.
 */
package com.quarizo.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
