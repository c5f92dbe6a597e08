/*
 * Bottom bar holding the preview and post buttons, which slides vertically by animating
 * translationY between barHeight (off screen) and 0 (on screen). Every constructor inflates the
 * layout and starts the bar shifted down by barHeight, so it stays off screen until show() runs.
 * hide() and show() choose between animating and switching instantly from the current translation,
 * and BottomBarAnimatorListener receives each slide's callbacks. disableButtons() turns both
 * buttons off and schedules an EnableButtonsRunnable after a delay.
 */
package com.ebay.app.postAd.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarotor.android.beta.R;

public class PostAdBottomButtonBar extends LinearLayout {

    Button previewAdButton;
    Button postAdButton;

    /**
     * Pixel size from a dimension resource; it is both the starting offset and the off-screen end
     * point of every slide.
     */
    int barHeight;
    // When true, show and hide always animate regardless of the current position.
    boolean animateOnToggle = false;

    public PostAdBottomButtonBar(Context context) {
        super(context);
        initViews();
    }

    public PostAdBottomButtonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PostAdBottomButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.post_ad_bottom_bar, this, true);
        previewAdButton = (Button) findViewById(R.id.preview_ad_button);
        postAdButton = (Button) findViewById(R.id.post_ad_button);
        barHeight = getResources().getDimensionPixelSize(R.dimen.promote_bottom_bar_height);
        setTranslationY(barHeight);
    }

    /**
     * Only a translation of exactly 0 counts as on screen; any other value, including one
     * mid-slide, is treated as already off screen unless animateOnToggle is set.
     */
    public void hide() {
        // Animate off screen if currently visible on screen; the view is hidden when the animation ends
        if (getTranslationY() == 0 || animateOnToggle) {
            animateTranslation(0, barHeight);
        } else {
            // Hide view immediately
            setVisibility(GONE);
        }
    }

    public void show() {
        // Visibility is restored first because hide() may have set GONE, and a slide on a gone
        // view would not be seen.
        setVisibility(VISIBLE);

        // Animate on screen if currently off screen
        if (getTranslationY() != 0 || animateOnToggle) {
            // The slide always starts from barHeight, so a bar caught partway through a slide
            // jumps to the bottom before moving up.
            animateTranslation(barHeight, 0);
        }
    }

    public void showPostAdOnly() {
        previewAdButton.setVisibility(GONE);
        postAdButton.setVisibility(VISIBLE);
    }

    public void showBothButtons() {
        previewAdButton.setVisibility(VISIBLE);
        postAdButton.setVisibility(VISIBLE);
    }

    public void setPostAdButtonClickListener(OnClickListener onClickListener) {
        postAdButton.setOnClickListener(onClickListener);
    }

    public void setPreviewAdButtonClickListener(OnClickListener onClickListener) {
        previewAdButton.setOnClickListener(onClickListener);
    }

    /**
     * Re-enabling happens after 500 ms, so taps inside that window land on disabled buttons.
     */
    public void disableButtons() {
        postAdButton.setEnabled(false);
        previewAdButton.setEnabled(false);

        // Ensure the buttons can only be clicked once.
        // Re-enable after a small delay.
        postDelayed(new EnableButtonsRunnable(this), 500);
    }

    private void animateTranslation(int from, int to) {
        // from and to are pixel offsets on TRANSLATION_Y; the duration comes from a shared integer
        // resource, and a new animator is built on every call.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, from, to);
        objectAnimator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        objectAnimator.addListener(new BottomBarAnimatorListener(this));
        objectAnimator.start();
    }

}
