package com.ebay.app.search.browse.views;

import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * Slides a newly added brand button in from the right. On the button's first layout pass the
 * listener removes itself, so it runs only once. It then shifts the button right by the full width
 * of the brands container and animates it back to zero over 1000 ms with a DecelerateInterpolator
 * of factor 3.
 */
class BrandButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TopBrandsSelectionView brandsView;
    final TextView brandButton;

    BrandButtonLayoutListener(TopBrandsSelectionView brandsView, TextView brandButton) {
        this.brandsView = brandsView;
        this.brandButton = brandButton;
    }

    @Override
    public void onGlobalLayout() {
        brandButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        brandButton.setTranslationX(brandsView.buttonContainer.getWidth());
        brandButton.animate()
        .translationX(0)
        .setInterpolator(new DecelerateInterpolator(3))
        .setDuration(1000)
        .start();
    }
}
