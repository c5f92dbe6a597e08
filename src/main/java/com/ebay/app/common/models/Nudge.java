package com.ebay.app.common.models;

import android.content.Context;
import android.view.View;

/**
 * A card in an ad list that nudges the user to do something: its icon, texts and two buttons.
 */
public interface Nudge {
    int getIconDrawable();

    String getPrimaryText(Context context);

    String getSecondaryText(Context context);

    int getPositiveButtonText();

    int getNegativeButtonText();

    View.OnClickListener getPositiveButtonClickListener(Context context, int position);

    View.OnClickListener getNegativeButtonClickListener(int position);
}
