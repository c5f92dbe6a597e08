/*
 * Passes the seek bar position to the presenter only when the user releases the thumb. Drag
 * updates and touch start are ignored.
 */
package com.ebay.app.search.widgets;

import android.widget.SeekBar;

class MaxDistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LocationSearchMaxDistanceView view;

    MaxDistanceSeekBarListener(LocationSearchMaxDistanceView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        view.presenter.onProgressSelected(seekBar.getProgress());
    }
}
