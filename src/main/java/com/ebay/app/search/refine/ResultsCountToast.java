/*
 * Shows a short toast with the number of locally held search results. The plural string is chosen
 * by the count, and the number is formatted for display.
 */
package com.ebay.app.search.refine;

import android.widget.Toast;

import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

class ResultsCountToast implements Runnable {
    final SearchAdListFragment owner;

    ResultsCountToast(SearchAdListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int numCount = owner.repository.getLocalResultsTotalSize();
        ViewUtils.showToast(owner.getResources().getQuantityString(R.plurals.showing_results_refine_drawer, numCount, FormatUtils.formatFloat(String.valueOf(numCount))), Toast.LENGTH_SHORT);
    }
}
