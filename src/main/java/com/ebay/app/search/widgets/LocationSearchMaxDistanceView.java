/*
 * Hosts a seek bar, a row of distance labels and a readout, and hands the mapping between bar
 * positions and distances to MaxDistancePresenter. Construction inflates the layout, attaches the
 * release listener and defers label placement until after layout. The presenter calls back
 * setProgress and onMaxDistanceChanged.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.ebay.app.search.widgets.events.DistanceChangedEvent;
import com.ebay.app.search.widgets.presenter.MaxDistancePresenter;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Distance slider with a row of distance labels. Only released positions go to the presenter, and
 * distance changes are announced as DistanceChangedEvent.
 */
public class LocationSearchMaxDistanceView extends LinearLayout implements MaxDistancePresenter.MaxDistanceView {

    private static final String TAG = LocationSearchMaxDistanceView.class.getSimpleName();
    private AppCompatSeekBar seekBar;
    FrameLayout seekBarFrame;
    FrameLayout labelsLayout;
    private TextView distanceDisplay;
    /**
     * Package-private so MaxDistanceSeekBarListener can pass released positions straight to it.
     */
    MaxDistancePresenter presenter;

    public LocationSearchMaxDistanceView(Context context) {
        this(context, null);
    }

    public LocationSearchMaxDistanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSearchMaxDistanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        presenter = new MaxDistancePresenter(this);
        LayoutInflater.from(getContext()).inflate(R.layout.location_search_distance_seek_bar, this, true);

        seekBarFrame = (FrameLayout) findViewById(R.id.seek_bar_frame);
        labelsLayout = (FrameLayout) findViewById(R.id.labels_layout);
        distanceDisplay = (TextView) findViewById(R.id.distance_display);
        seekBar = (AppCompatSeekBar) findViewById(R.id.location_search_seek_bar);
        // The bar runs from 0 to 1000, and the presenter converts these positions to distances.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new MaxDistanceSeekBarListener(this));

        // Deferred with post because seekBar.getWidth() is still 0 before the first layout pass.
        post(new LabelLayoutRunnable(this));
    }

    @Override
    public void setProgress(int progressValue) {

        seekBar.setProgress(progressValue);
    }

    public void setSeekBarDistance(double distance) {
        presenter.setDistance(distance);
        // The text is updated directly here, without posting DistanceChangedEvent.
        updateDistanceText(distance);
    }

    @Override
    public void onMaxDistanceChanged(int maxDistance) {
        Log.d(TAG,"maxDistance="+maxDistance);
        // The int from the presenter is widened to double for both the readout and the event.
        double distance = maxDistance;
        updateDistanceText(distance);
        EventBus.getDefault().post(new DistanceChangedEvent(distance));
    }

    private void addDistanceLabels(int numLabels, int parentWidth) {

        // A fixed 16 dp, converted to pixels, added to every label's left margin.
        double prependLabel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // The loop is inclusive, so numLabels intervals give numLabels + 1 labels. DISTANCE_STEPS
        // must therefore hold at least that many entries, which is 7 for the value 6.
        for (int i = 0; i <= numLabels; i++) {
            double labelPos = (double) i / (double) numLabels;
            // Each label moves left by 2 % of the width for every index past 1, and label 0 moves
            // 2 % right. For example, with 6 intervals and i = 3: 0.5 - 0.04 = 0.46 of the width.
            labelPos = labelPos - (i - 1) * 0.02;

            TextView view = new TextView(getContext());
            view.setText(getResources().getString(R.string.distance_format,MaxDistancePresenter.MaxDistanceView.DISTANCE_STEPS.get(i),getResources().getString(R.string.kilometer_unit)));

            // Before API 23 only the Context overload of setTextAppearance exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                view.setTextAppearance(getContext(), R.style.Label1);
            } else {
                view.setTextAppearance(R.style.Label1);
            }
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryLightBackground));
            labelsLayout.addView(view);

            // addView has already given the label FrameLayout params, so the horizontal offset is
            // applied as a left margin.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins((int) (parentWidth * labelPos + prependLabel),0,0,0);
        }
    }

    final void layoutLabels(int numLabels) {
        addDistanceLabels(numLabels,seekBar.getWidth());
    }

    private void updateDistanceText(double maxDistance) {
        // The int cast drops any fraction, so 12.9 shows as 12.
        distanceDisplay.setText(getResources().getString(R.string.distance_format, (int)maxDistance,getResources().getString(R.string.kilometer_unit)));
    }
}
