/*
 * Shared interpolators and static helpers that animate a view's translation, scale, alpha and
 * height. Several helpers call resetView first, restoring identity transforms and cancelling any
 * running property animation, so the new one starts from a known state. Height changes go through
 * ExpandAnimation and CollapseAnimation, or through a ValueAnimator whose updates
 * HeightUpdateListener applies. Helpers that configure view.animate() without calling start rely
 * on the property animator starting on its own at the next frame.
 */
package com.ebay.app.common.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class ViewAnimationUtils {
    /**
     * Fast-out-slow-in curve used by fadeScaleIn and fadeIn.
     */
    public static final Interpolator customInterpolator;

    static {
        customInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    }
    public static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public static final Interpolator bounceInterpolator = new BounceInterpolator();
    public static final Interpolator anticipateInterpolator = new AnticipateInterpolator();
    /**
     * Tension 0.9 gives a smaller overshoot than the default tension of 2.
     */
    public static final Interpolator overshootInterpolator = new OvershootInterpolator(.9f);
    public static final Interpolator anticipateOvershootInterpolator = new AnticipateOvershootInterpolator();

    /**
     * No-op listener, so callers can subclass it and override only the callbacks they need.
     */
    public static class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Starts fromYDelta pixels away and moves to 0 over 250 ms after offset ms; fromYDelta 300
     * with offset 100 starts 300 px lower and rises after 100 ms.
     */
    public static void slideInWithDelay(View view, int fromYDelta, long offset, Animator.AnimatorListener listener) {
        resetView(view);
        view.setTranslationY(fromYDelta);
        view.animate()
                .translationY(0)
                .setDuration(250)
                .setStartDelay(offset)
                .setInterpolator(accelerateDecelerateInterpolator)
                .setListener(listener)
                ;
    }

    /**
     * Reverse of slideInWithDelay: moves from 0 to toYDelta, accelerating so the view leaves
     * quickly.
     */
    public static void slideOutWithDelay(View view, int toYDelta, long offset, Animator.AnimatorListener listener) {
        resetView(view);
        view.setTranslationY(0);
        view.animate()
                .translationY(toYDelta)
                .setDuration(250)
                .setStartDelay(offset)
                .setInterpolator(accelerateInterpolator)
                .setListener(listener)
                ;
    }

    public static void slideInFromLeft(View v) {
        resetView(v);
        // Starts one measured width to the left and slides back after a 250 ms delay; a view not
        // yet measured has width 0 and does not move.
        v.setTranslationX(-v.getMeasuredWidth());
        v.animate().translationX(0)
                .setDuration(250)
                .setStartDelay(250)
                .start();
    }

    /**
     * Does not reset first, so rotation or translation left by earlier animations stays.
     */
    public static void fadeScaleIn(float initScale, float initAlpha, View view, Animator.AnimatorListener listener) {
        view.setAlpha(initAlpha);
        view.setScaleY(initScale);
        view.setScaleX(initScale);
        view.animate()
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setDuration(250)
                .setInterpolator(customInterpolator)
                .setListener(listener);
    }

    /**
     * Animates alpha from initAlpha to endAlpha over duration ms, in either direction.
     */
    public static void fadeIn(float initAlpha, float endAlpha, View view, Animator.AnimatorListener listener, int duration) {
        view.setAlpha(initAlpha);
        view.animate()
                .alpha(endAlpha)
                .setDuration(duration)
                .setInterpolator(customInterpolator)
                .setListener(listener);
    }

    /**
     * Scales up to 1.3 in 100 ms; PulseListener, given the view, handles what happens after that.
     */
    public static void pulse(View view) {
        resetView(view);
        view.animate()
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setDuration(100)
                .setListener(new PulseListener(view))
                .start();
    }

    public static void expand(final View v, int duration) {
        // Measures at the parent's exact width with unbounded height to find the natural height;
        // the parent must be laid out, or its width is 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = v.getMeasuredHeight();

        // Collapsed to 1 px and made visible, so ExpandAnimation can grow it to targetHeight.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new ExpandAnimation(v, targetHeight);
        a.setDuration(duration);
        v.startAnimation(a);
    }

    public static void collapse(final View v, int duration) {
        // Starts from the last measured height, so the view should have been measured already.
        int initialHeight = v.getMeasuredHeight();
        Animation a = new CollapseAnimation(v, initialHeight);
        a.setDuration(duration);
        v.startAnimation(a);
    }

    public static void animateIntValue(int from, int to, View view, int duration) {
        animateIntValueWithListener(from, to, view, duration, null);
    }

    /**
     * Animates integers from from to to over duration ms; HeightUpdateListener applies each value
     * to the view, and listener may be null.
     */
    public static void animateIntValueWithListener(final int from, final int to, final View view, int duration, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new HeightUpdateListener(view));
        if (listener!=null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Restores alpha, scale, translation and rotation to defaults and centers the pivot, then
     * clears the listener and interpolator and cancels any running property animation, so nothing
     * from a previous call carries over.
     */
    public static void resetView(View item) {
        androidx.core.view.ViewCompat.setAlpha(item, 1f);
        androidx.core.view.ViewCompat.setScaleY(item, 1f);
        androidx.core.view.ViewCompat.setScaleX(item, 1f);
        androidx.core.view.ViewCompat.setTranslationY(item, 0f);
        androidx.core.view.ViewCompat.setTranslationX(item, 0f);
        androidx.core.view.ViewCompat.setRotation(item, 0f);
        androidx.core.view.ViewCompat.setRotationY(item, 0f);
        androidx.core.view.ViewCompat.setRotationX(item, 0f);
        androidx.core.view.ViewCompat.setPivotY(item, item.getMeasuredHeight() / 2);
        androidx.core.view.ViewCompat.setPivotX(item, item.getMeasuredWidth() / 2);
        item.animate().setListener(null).setInterpolator(null).cancel();
    }
// decelerate on animation end
    public static void slideOut(View root, int toYDelta, Animator.AnimatorListener listener) {
        // Cancels any running property animation but, unlike resetView, keeps the current
        // translation as the start.
        root.animate().cancel();
        root.animate()
                .translationY(toYDelta)
                .setDuration(250)
                .setInterpolator(decelerateInterpolator)
                .setListener(listener)
                .start()
        ;
    }
}
