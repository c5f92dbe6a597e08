/*
 * Shows one line of text for an extended search. The line depends on whether the local search
 * found anything and whether the extended search found exactly one item.
 */
package com.ebay.app.common.adapters.adlist;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ExtendedSearchInfo;
import com.drarotor.android.beta.R;

/**
 * Class to bind extended search info data to its view.
 */
public class ExtendedSearchInfoHolder extends BaseAdHolder<ExtendedSearchInfo> {

    protected TextView infoText;

    public ExtendedSearchInfoHolder(View view) {
        super(view);
        infoText = (TextView) view.findViewById(R.id.info_text);
    }

    @Override
    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.EXTENDED_SEARCH_INFO;
    }

    @Override
    public void bind(ExtendedSearchInfo info) {
        // When the layout has no info_text view, binding does nothing.
        if (infoText != null) {
            String resultText = buildResultText(info.getTotalLocalResults(), info.getTotalExtendedResults());
            infoText.setText(resultText);
        }
    }

    /**
     * Four cases: a local count of 0 uses the NoResults strings and any other local count uses the
     * SomeResults strings. An extended count of 1 picks the singular form; any other count picks
     * the plural form, with the count passed as a string argument. Example: local 0 and extended 7
     * give ExtendedSearchNoResultsPlural with "7". Local 3 and extended 1 give
     * ExtendedSearchSomeResultsSingular. An extended count of 0 also takes the plural form.
     */
    private String buildResultText(int totalLocalResults, int totalExtendedResults) {
        if (totalLocalResults == 0) {
            if (totalExtendedResults == 1) {
                return context.getString(R.string.ExtendedSearchNoResultsSingular);
            } else {
                return context.getString(R.string.ExtendedSearchNoResultsPlural,
                        String.valueOf(totalExtendedResults));
            }
        } else {
            if (totalExtendedResults == 1) {
                return context.getString(R.string.ExtendedSearchSomeResultsSingular);
            } else {
                return context.getString(R.string.ExtendedSearchSomeResultsPlural,
                        String.valueOf(totalExtendedResults));
            }
        }
    }
}
