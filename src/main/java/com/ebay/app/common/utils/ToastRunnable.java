package com.ebay.app.common.utils;

/**
 * Holds the text and duration so the toast is shown whenever this is run.
 */
final class ToastRunnable implements Runnable {

    final CharSequence text;

    final int duration;

    ToastRunnable(CharSequence text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        // CoreApplication.getInstance() must be non-null by the time this runs.
        android.widget.Toast.makeText(CoreApplication.getInstance(), text, duration).show();
    }
}
