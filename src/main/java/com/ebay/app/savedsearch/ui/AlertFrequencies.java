/*
 * Looks up saved-search alert frequency names and lengths. The default implementation reads both
 * lists from string-array resources, whatever frequency is passed.
 */
package com.ebay.app.savedsearch.ui;

import android.content.Context;

import com.drarotor.android.beta.R;

public interface AlertFrequencies {

    String[] getFrequencyNames(String frequency, Context context);

    String[] getFrequencyLengths(String frequency, Context context);

    int getFrequencyIndex(String frequency);

    class DefaultAlertFrequencies implements AlertFrequencies {
        @Override
        public String[] getFrequencyNames(String frequency, Context context) {
            return context.getResources().getStringArray(R.array.AlertFrequencyNames);
        }

        @Override
        public String[] getFrequencyLengths(String frequency, Context context) {
            return context.getResources().getStringArray(R.array.AlertFrequencyLengths);
        }

        @Override
        public int getFrequencyIndex(String frequency) {
            // Returns 0 for every input, so callers always get the first index.
            return 0;
        }
    }
}
