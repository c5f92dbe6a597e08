/*
 * A vertical layout that shows four rating buttons and, after a rating is clicked, a thank-you
 * panel in their place. A click saves the current time in the default shared preferences, sends
 * one analytics action carrying the chosen response, and switches which child is visible. When
 * animateOnSubmit is set, the click also sets a pending flag and requests layout; the next
 * onLayout then animates this view's layout height from the rating row's height to the thank-you
 * panel's height through HeightUpdateListener. SavedState carries the thank-you flag across
 * recreation, and FeedbackLoopPolicy reads the saved time to decide whether to show the view
 * again.
 */
package com.ebay.app.contactPoster.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.drarotor.android.beta.R;

import java.util.Calendar;

/**
 * The feedback view shown to the user after contacting a poster
 */
public class FeedbackLoopView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the thank-you flag alongside the superclass state so a recreated view can skip
     * straight to the thank-you panel.
     */
    static class SavedState extends BaseSavedState {
        boolean thankYouShown;

        SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: superclass state first, then the boxed
            // flag; the cast relies on writeValue having stored a Boolean.
            this.thankYouShown = (Boolean) in.readValue(null);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(this.thankYouShown);
        }


        /**
         * Parcelable requires this static CREATOR to rebuild SavedState instances from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();
    }

    ViewGroup smileysView;

    private View thankYouView;
    Context context;
    private String analyticsPage;
    private String analyticsCategory;
    private String analyticsAction;
    private boolean thankYouShown = false;
    private String analyticsLabel;
    private String analyticsSource;
    /**
     * Set by scheduleThankYou and cleared by the next onLayout, so a click starts the height
     * animation once, after the visibility swap has been laid out.
     */
    private boolean animatePending = false;

    /**
     * Defaults to true and can be turned off through the view's styled attributes.
     */
    private boolean animateOnSubmit = true;

    public FeedbackLoopView(Context context) {
        super(context);
        initViews(context);
    }

    public FeedbackLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, com.ebay.app.R.styleable.FeedbackLoopView);

        // see if we should do animations
        animateOnSubmit = typedArray.getBoolean(0, true);
        // All attribute values must be read before this call, because a recycled TypedArray must
        // not be used again.
        typedArray.recycle();

        initViews(context);
    }

    /**
     * requestLayout forces onLayout to run, which is where the pending animation is started.
     */
    private void scheduleThankYou() {
        animatePending = true;
        thankYouShown = true;
        requestLayout();
    }

    /**
     * Builds a one-second accelerating animation of integer heights; for example, start 200 and
     * end 80 feeds values falling from 200 to 80 into HeightUpdateListener, which applies each
     * value as this view's height. ThankYouAnimationListener is also attached for the animator's
     * lifecycle events.
     */
    private ValueAnimator createHeightAnimator(int start, int end) {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(start, end);
        heightAnimator.setInterpolator(new AccelerateInterpolator());
        heightAnimator.setDuration(1000);
        heightAnimator.addUpdateListener(new HeightUpdateListener(this));
        heightAnimator.addListener(new ThankYouAnimationListener(this));

        return heightAnimator;
    }

    public void showThankYouView() {
        smileysView.setVisibility(View.GONE);
        thankYouView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the four rating buttons get this listener in initViews, so one of the branches
        // below normally matches.
        int id = v.getId();

        String analyticsDimension = null;

        boolean save = false;
        boolean trackAnalytics = false;

        if (id == R.id.very_dissatisfied) {
            save = true;
            trackAnalytics = true;
            analyticsDimension = "VeryDissatisfied";
        } else if (id == R.id.somewhat_dissatisfied) {
            save = true;
            trackAnalytics = true;
            analyticsDimension = "SomewhatDissatisfied";
        } else if (id == R.id.somewhat_satisfied) {
            save = true;
            trackAnalytics = true;
            analyticsDimension = "SomewhatSatisfied";
        } else if (id == R.id.very_satisfied) {
            save = true;
            trackAnalytics = true;
            analyticsDimension = "VerySatisfied";
        }

        // The saved time is what FeedbackLoopPolicy measures the twenty-day gap from; apply writes
        // it asynchronously.
        if (save) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putLong("FeedbackLoopLastShown", Calendar.getInstance().getTimeInMillis());
            edit.apply();
        }

        // track the data
        if (trackAnalytics) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withCategory(analyticsCategory);
            analyticsBuilder.withAction(analyticsAction);
            analyticsBuilder.withLabel(analyticsLabel);
            analyticsBuilder.withReferrer(analyticsSource);
            analyticsBuilder.appendLabelDetail("response=" + analyticsDimension);
            analyticsBuilder.withPageName(analyticsPage).sendAction();
        }

        // Without animation the new panel simply takes its own height at the next normal layout.
        showThankYouView();
        thankYouShown = true;
        if (animateOnSubmit) {
            scheduleThankYou();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The flag is cleared before the animator starts, because every animation frame calls
        // setLayoutParams, which triggers another layout; if the flag stayed set, each of those
        // layouts would start a new animation.
        if (animatePending) {
            animatePending = false;

            ValueAnimator anim = createHeightAnimator(smileysView.getHeight(), thankYouView.getHeight());
            anim.start();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a SavedState, such as one the superclass produced alone, goes to
        // the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        thankYouShown = savedState.thankYouShown;
        // The restored thank-you panel is shown directly, with no height animation.
        if (thankYouShown) {
            smileysView.setVisibility(View.GONE);
            thankYouView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state so onRestoreInstanceState can unwrap it with getSuperState.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.thankYouShown = thankYouShown;
        return savedState;
    }

    /**
     * Values are kept as given and read only when a rating is clicked.
     */
    public void setAnalyticsParams(String page, String category, String action, String label, String source) {
        analyticsPage = page;
        analyticsCategory = category;
        analyticsAction = action;
        analyticsLabel = label;
        analyticsSource = source;
    }

    /**
     * Both constructors call this after super, so the child views and listeners exist before any
     * click or state restore.
     */
    private void initViews(Context context) {
        this.context = context;
        // set up the views
        setOrientation(VERTICAL);
        inflate(context, R.layout.feedback_loop_view, this);
        smileysView = (ViewGroup) findViewById(R.id.feedback_smileys);
        thankYouView = findViewById(R.id.feedback_thank_you);

        // Attach the click listeners to the buttons
        int[] listenIds = new int[]{
                R.id.very_dissatisfied,
                R.id.somewhat_dissatisfied,
                R.id.somewhat_satisfied,
                R.id.very_satisfied
        };
        // SRC_ATOP tints every non-transparent pixel of each button image with this one color.
        int selectedColor = getResources().getColor(R.color.controlActivated);
        for (int id : listenIds) {
            View buttonView = findViewById(id);
            // The null check lets a layout without one of the buttons inflate without crashing.
            if (buttonView != null) {
                buttonView.setOnClickListener(this);
            }
            if (buttonView instanceof ImageView) {
                ImageView imageView = (ImageView) buttonView;
                imageView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

    }

    //Determine if the view should show
    public static class FeedbackLoopPolicy {

        /**
         * Returns true only when the user has not opted out and more than twenty days have passed
         * since the last rating. A missing time defaults to 0, so a user who has never rated gets
         * true. Twenty days is 1,728,000,000 ms; a rating 19 days ago gives false, and a stored
         * time in the future gives a negative gap and also false.
         */
        public static boolean shouldShowFeedbackLoop(Context context) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            boolean optedOut = sharedPreferences.getBoolean("FeedbackLoopOptOut", false);
            long sinceLastShown = Calendar.getInstance().getTimeInMillis() - sharedPreferences.getLong("FeedbackLoopLastShown", 0L);
            long twentyDays = 20L * 24L * 60L * 60L * 1000L;

            return !optedOut && sinceLastShown > twentyDays;
        }
    }
}
