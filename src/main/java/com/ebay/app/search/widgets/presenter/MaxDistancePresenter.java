/*
 * Converts both ways between the bar's progress and a radius. DISTANCE_STEPS has seven entries, so
 * each of the six parts is about 166.67 progress wide.
 */
package com.ebay.app.search.widgets.presenter;

import java.util.Arrays;
import java.util.List;

/**
 * Maps the distance bar (0..1000) onto the radius steps, each step taking an equal part of the
 * bar and the radius growing linearly within a part.
 */
public class MaxDistancePresenter {
    private static final int MAX_PROGRESS = 1000;

    public interface MaxDistanceView {
        /** Radii in kilometres at the bar's labels. */
        List<Integer> DISTANCE_STEPS = Arrays.asList(0, 5, 10, 25, 50, 100, 200);

        void setProgress(int progressValue);

        void onMaxDistanceChanged(int maxDistance);
    }

    private final MaxDistanceView view;

    public MaxDistancePresenter(MaxDistanceView view) {
        this.view = view;
    }

    public void setDistance(double distance) {
        view.setProgress(progressFor(distance));
    }

    public void onProgressSelected(int progress) {
        view.onMaxDistanceChanged((int) Math.round(distanceFor(progress)));
    }

    static double distanceFor(int progress) {
        List<Integer> steps = MaxDistanceView.DISTANCE_STEPS;
        // Clamps progress to 0..1000 and scales it to 0..6. For example, progress 600 gives
        // position 3.6.
        double position = Math.max(0, Math.min(MAX_PROGRESS, progress)) * (steps.size() - 1) / (double) MAX_PROGRESS;
        // Capped at 5, so index + 1 stays inside the list at progress 1000, which gives 100 + 100
        // * 1 = 200.
        int index = Math.min((int) position, steps.size() - 2);
        // For position 3.6 this gives 25 + (50 - 25) * 0.6 = 40.
        return steps.get(index) + (steps.get(index + 1) - steps.get(index)) * (position - index);
    }

    static int progressFor(double distance) {
        List<Integer> steps = MaxDistanceView.DISTANCE_STEPS;
        double partSize = MAX_PROGRESS / (double) (steps.size() - 1);
        for (int i = 0; i < steps.size() - 1; i++) {
            // A distance equal to a step ends the lower part: 25 stops at i = 2 and gives 3 *
            // 166.67 = 500.
            if (distance <= steps.get(i + 1)) {
                double fraction = (distance - steps.get(i)) / (steps.get(i + 1) - steps.get(i));
                // 40 gives fraction (40 - 25) / 25 = 0.6 and progress 3.6 * 166.67 = 600. A
                // negative fraction is clamped to 0, so -5 gives 0.
                return (int) Math.round((i + Math.max(0, fraction)) * partSize);
            }
        }
        // Any radius above 200 puts the bar at its end.
        return MAX_PROGRESS;
    }
}
