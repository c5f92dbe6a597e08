package com.ebay.app.aboutus;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the survey page focus when touched, so its fields can take the keyboard; the touch goes on
 * to the page.
 */
class SurveyTouchListener implements View.OnTouchListener {
    final SurveyFragment fragment;

    SurveyTouchListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
