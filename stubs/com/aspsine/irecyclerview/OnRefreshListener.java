// Stand-in for IRecyclerView's OnRefreshListener (com.aspsine.irecyclerview): called when a refresh starts.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
