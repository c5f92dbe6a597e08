package com.ebay.app.common.utils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Runnable which starts the refresh progress on the given SwipeRefreshLayout.
 */
final class ShowRefreshRunnable implements Runnable {
	final SwipeRefreshLayout refreshLayout;

	ShowRefreshRunnable(SwipeRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}

	/**
	 * This touches a view, so it must run on the UI thread.
	 */
	@Override
	public void run() {
		refreshLayout.setRefreshing(true);
	}
}
