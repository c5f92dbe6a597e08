/*
 * On each frame of the header's slide-out animation, moves the button strip by the animated offset
 * and sets the header root to its measured height plus that offset.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeaderAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private float translation;
    private ViewGroup.LayoutParams layoutParams;
    final SaveSearchReminderHeader header;

    HeaderAnimatorUpdateListener(SaveSearchReminderHeader header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The offset moves from the message view's current translation (0 after showHeader) to
        // minus headerHeight; for example, a height of 200 at offset -50 gives a 150-pixel root,
        // and 0 at the end.
        translation = (float) animation.getAnimatedValue();
        header.buttonContainer.setTranslationY(translation);

        if (layoutParams == null) {
            // Fetched once and reused on every later frame.
            layoutParams = header.rootView.getLayoutParams();
        }

        layoutParams.height = (int) (header.headerHeight + translation);
        header.rootView.setLayoutParams(layoutParams);

    }
}
