/*
 * The blocking progress overlay is tracked by its view ID in the window's decor view rather than
 * by a field, so showBlockingProgress and hideBlockingProgress work as a pair across separate
 * calls. Work that must happen later or on the main thread is posted. Showing and hiding the
 * overlay go through the overlay view's own message queue, and toasts from background threads go
 * through a main-looper Handler.
 */
package com.ebay.app.common.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.AppLog;
import android.widget.Toast;
import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.widgets.MaterialEditText;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static view helpers for units, tinting, the blocking progress overlay, the soft keyboard,
 * scrolling, toasts and snackbars. Most of them resolve resources through CoreApplication rather than
 * through the caller's context.
 */
public class ViewUtils {

    private static final String TAG = AppLog.tagFor(ViewUtils.class);

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Does nothing for a null view or null or empty text, leaving the previous text in place; the
     * link movement method makes links in the HTML respond to taps.
     */
    public static void setHtmlText(String text, TextView textView) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 3 dp at density 1.5 gives 4.5
     * + 0.5 = 5 px.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void tintBackground(View view, int color) {
        try {
            Drawable background = view.getBackground();
            // A null background throws here and is caught below, so the view keeps its background
            // and the caller sees no exception.
            Drawable.ConstantState backgroundConstantState = background.getConstantState();
            if (backgroundConstantState != null) {
                Resources resources = CoreApplication.getInstance().getResources();
                // Builds a new drawable from the background's constant state using application
                // resources, tints it and installs it; a background with no constant state is left
                // untinted.
                Drawable wrapped = DrawableCompat.wrap(backgroundConstantState.newDrawable(resources));
                DrawableCompat.setTint(wrapped, color);
                DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_ATOP);
                view.setBackground(wrapped);
            }
        } catch (Exception e) {
            CrashlyticsTracker.INSTANCE.logException(e);
        }
    }

    /**
     * Truncates instead of rounding, so it is not an exact inverse of dpToPx: 27 px at density
     * 2.625 gives 10.28, returned as 10.
     */
    public static int pxToDp(int px, Resources res) {
        return (int)(px / res.getDisplayMetrics().density);
    }

    public static void tintBackgroundWithColor(View view, int colorResourceId) {
        int color = CoreApplication.getInstance().getResources().getColor(colorResourceId);
        ViewUtils.tintBackground(view, color);
    }

    public static Drawable getTintedDrawable(int drawableId, int colorStateId) {
        Drawable drawable = CoreApplication.getInstance().getDrawable(drawableId);
        if (drawable != null) {
            // mutate gives this drawable its own state, so the tint does not carry over to other
            // drawables loaded from the same resource.
            drawable = drawable.mutate();
            // A color state list lets the tint follow the drawable's state, for example pressed or
            // disabled.
            drawable.setTintList(CoreApplication.getInstance().getResources().getColorStateList(colorStateId));
            drawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    public static Uri getSoundUri(int soundResId) {
        if (soundResId == 0) {
            return Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        return Uri.parse(("android.resource://" + CoreApplication.getInstance().getPackageName() + "/").concat(String.valueOf(soundResId)));
    }

    public static Drawable getTintedDrawableWithColor(int drawableId, int colorIndex) {
        Drawable drawable = CoreApplication.getInstance().getDrawable(drawableId);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setTint(CoreApplication.getInstance().getResources().getColor(colorIndex));
            drawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    public static void showBlockingProgress(Window window, LayoutInflater inflater) {
        LinearLayout progressBar = (LinearLayout) window.getDecorView().findViewById(R.id.blockingProgressBarContainer);
        // The overlay is looked up by ID each time, so a second call finds the one added earlier
        // instead of stacking another on top.
        if (progressBar == null) {
            progressBar = (LinearLayout) inflater.inflate(R.layout.progress, (ViewGroup) window.getDecorView(), false);
            // Setting a null listener still makes the overlay clickable, so the full-screen
            // overlay takes the touches meant for views beneath it.
            progressBar.setOnClickListener(null);
            window.addContentView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            updateBlockingProgress(progressBar, true, true);
        } else {
            // An existing overlay already has its colors set and swiping disabled, so it is only
            // made visible and its spinner restarted.
            updateBlockingProgress(progressBar, false, false);
        }
    }

    public static void hideBlockingProgress(Window window) {
        LinearLayout progressBar = (LinearLayout) window.getDecorView().findViewById(R.id.blockingProgressBarContainer);
        if (progressBar != null) {
            // Posting to the overlay queues the hide behind any ShowRefreshRunnable posted by
            // updateBlockingProgress, so a show followed quickly by a hide runs in that order. If
            // no overlay was ever added, nothing happens.
            postToLayout(progressBar);
        }
    }

    private static void postToLayout(LinearLayout progressBar) {
        progressBar.post(new HideProgressRunnable(progressBar));
    }

    private static void updateBlockingProgress(LinearLayout progressBar, boolean updateColor, boolean disableRefread) {
        SwipeRefreshLayout blockingRefreshLayout = (SwipeRefreshLayout) progressBar.findViewById(R.id.blockingProgressBar);
        if (updateColor) {
            blockingRefreshLayout.setColorSchemeResources(R.color.primaryDark);
        }
        if (disableRefread) {
            // Disabling the layout makes it ignore the pull-to-refresh gesture.
            blockingRefreshLayout.setEnabled(false);
        }
        progressBar.setVisibility(View.VISIBLE);
        // The refreshing state is set by a posted runnable, not at once, so it runs after the
        // message being handled now.
        progressBar.post(new ShowRefreshRunnable(blockingRefreshLayout));
    }

    public static void setNameIdText(TextView textView, String nameText, String id) {
        // Before the application is ready, or when id is null, only the plain name is shown;
        // otherwise both go into the XMLNameIdFormat string as its two arguments.
        if (CoreApplication.getInstance().isReady()) {
            if (id != null) {
                textView.setText(CoreApplication.getInstance().getString(R.string.XMLNameIdFormat, nameText, id));
            } else {
                textView.setText(nameText);
            }
        } else {
            textView.setText(nameText);
        }
    }

    public static int dpToPixels(int dp, Resources resources) {
        // Unlike dpToPx this truncates: 3 dp at density 1.5 gives 4.5, returned as 4 rather than
        // 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static void hideSoftInput(Context appContext, IBinder inputMethodWindowToken, int flags) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputMethodWindowToken, flags);
    }

    public static void showSoftInput(View focusedView) {
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        showSoftInputWithFlags(focusedView, InputMethodManager.SHOW_FORCED);
    }

    public static void showSoftInputWithFlags(View focusedView, int flags) {
        InputMethodManager imm = (InputMethodManager) CoreApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusedView, flags);
    }

    public static void hideSoftInputForView(Context appContext, View view, int flags) {
        hideSoftInput(appContext, view.getWindowToken(), flags);
    }

    public static void hideSoftInputForView(Context appContext, View view) {
        hideSoftInputForView(appContext, view, 0);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            // Without a focused view there is no window token to hide from, so a null activity or
            // no focus leaves the keyboard as it is.
            View view = activity.getCurrentFocus();
            if (view != null) {
                hideSoftInputForView(activity, view);
            }
        }
    }

    /**
     * Animates smooth scrolling to the target y coordinate for ScrollView
     */
    public static void smoothScrollTo(ScrollView scrollView, int targetYAxis, int duration) {
        // Runs from the current scroll position and slows down toward the target; the listener
        // applies each animated value, and the duration is in milliseconds.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(scrollView.getScrollY(), targetYAxis);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ScrollViewAnimationListener(scrollView));
        valueAnimator.start();
    }

    /**
     * Animates smooth scrolling to the target y coordinate for nested scroll view
     */
    public static void smoothScrollNestedTo(NestedScrollView scrollView, int targetYAxis, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(scrollView.getScrollY(), targetYAxis);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new NestedScrollViewAnimationListener(scrollView));
        valueAnimator.start();
    }

    public static int getActionBarHeight(Context context) {
        final TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // Returns 0 when the theme does not define actionBarSize.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static int getBannerHeight(Context context, boolean isKeyboardOpen) {
        double bannerHeight;
        // If the tall banner flag is on & the keyboard is closed return the tall height
        // otherwise return the default banner height.
        if (AppConfig.getInstance().getBannerConfig().isTallBannerEnabled() && !isKeyboardOpen) {
            // On a 2000 px tall screen this gives 700 px, against 420 px for the default 0.21
            // ratio below; the cast truncates.
            bannerHeight = getScreenHeight(context) * 0.35;
        } else {
            bannerHeight = getScreenHeight(context) * 0.21;
        }
        return (int) bannerHeight;
    }

    public static boolean isVisibleOnScreen(View view) {
        if (view == null) {
            return false;
        }

        // isShown is false when this view or any ancestor is not visible, or when the view is
        // detached.
        if (!view.isShown()) {
            return false;
        }

        Rect currentViewRect = new Rect();
        // The return value of getGlobalVisibleRect is not checked; the result rests only on
        // whether the rectangle it fills overlaps the screen-sized rectangle at 0,0.
        view.getGlobalVisibleRect(currentViewRect);
        Rect screenRect = new Rect(0, 0, getScreenWidth(view.getContext()), getScreenHeight(view.getContext()));
        return currentViewRect.intersect(screenRect);
    }

    //Replaces currently shown letters in EditText to dots
    public static void setPasswordMask(MaterialEditText passwordField) {
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Set text view text and show.
     * Same as textView.setText; textView.setVisibility(View.Visible);
     */
    public static void setTextPair(TextView titleTextView, TextView valueTextView, String title, String value) {
        titleTextView.setText(title);
        valueTextView.setText(value);
        titleTextView.setVisibility(View.VISIBLE);
        valueTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets a visibility of a view taking care of null pointers
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Returns 0 when the attribute does not resolve or does not point to a resource.
     */
    public static int getThemeAttrResourceId(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static void showToast(final CharSequence text, final int duration) {
        // Toasts need a looper thread, so calls from other threads are posted to the main looper,
        // while on the main thread the toast is shown at once. The application context is used, so
        // no activity is needed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CoreApplication.getInstance(), text, duration).show();
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastRunnable(text, duration));
    }

    public static void showToastRes(int res, int duration) {
        // getText keeps any styling in the string resource, which getString would drop.
        showToast(CoreApplication.getInstance().getResources().getText(res), duration);
    }

    public static Snackbar makeSnackbar(View view, int resId, int duration) {
        Snackbar snackbar = Snackbar.make(view, resId, duration);
        // The snackbar is returned without being shown, so the caller must call show; the action
        // text color is resolved through the view's context, so that context's theme applies.
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.snackbar_action_text_color));
        return snackbar;
    }

    public static Snackbar makeSnackbarText(View view, String text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.snackbar_action_text_color));
        return snackbar;
    }
}
