package com.ebay.app.search.views;

import android.view.View;

/**
 * Taps and long presses on a row of the location list.
 */
public interface LocationClickListener extends View.OnClickListener, View.OnLongClickListener {
}
