/*
 * Stand-in for SmoothRefreshLayout's me.dkzwm.widget.srl.RefreshingListenerAdapter: the refresh
 * listener with empty defaults for a refresh and a load-more.
 */
package me.dkzwm.widget.srl;

public class RefreshingListenerAdapter {

    public void onRefreshing() {
    }

    public void onLoadingMore() {
    }
}
