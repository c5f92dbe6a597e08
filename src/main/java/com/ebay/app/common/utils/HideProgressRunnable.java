/*
 * Ends a blocking refresh indicator. It stops the spinner, then hides the whole container, and is
 * meant to run on the UI thread as a posted Runnable.
 */
package com.ebay.app.common.utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarotor.android.beta.R;

/**
 * Runnable which stops the refresh progress and hides its container.
 */
final class HideProgressRunnable implements Runnable {
	final LinearLayout progressContainer;

	HideProgressRunnable(LinearLayout progressContainer) {
		this.progressContainer = progressContainer;
	}

	@Override
	public void run() {
		// This assumes the container holds a view with id blockingProgressBar that is a
		// SwipeRefreshLayout. A missing view or a different type makes this line throw.
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)progressContainer.findViewById(R.id.blockingProgressBar);
		swipeRefreshLayout.setRefreshing(false);

		progressContainer.setVisibility(View.GONE);
	}

}
