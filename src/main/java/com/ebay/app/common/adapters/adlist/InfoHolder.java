/*
 * Shows the text of an AdInfo item in a single info_text view.
 */
package com.ebay.app.common.adapters.adlist;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.AdInfo;
import com.drarotor.android.beta.R;

public class InfoHolder extends BaseAdHolder<AdInfo> {

    private TextView infoText;

    public InfoHolder(View v) {
        super(v);

        infoText = (TextView) v.findViewById(R.id.info_text);
    }

    @Override
    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.INFO;
    }

    @Override
    public void bind(AdInfo ad) {
        // When the layout has no info_text view, binding does nothing.
        if (infoText != null) {
            infoText.setText(ad.getInfo());
        }
    }
}
