/*
 * Calls hideHeader on the header it was built with once the animation it listens to ends.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hides the reminder header once it has slid out.
 */
class HeaderAnimatorListener extends AnimatorListenerAdapter {
    final SaveSearchReminderHeader header;

    HeaderAnimatorListener(SaveSearchReminderHeader header) {
        this.header = header;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator reports an end after a cancel as well, so a cancelled slide also hides the
        // header.
        header.hideHeader();
    }
}
