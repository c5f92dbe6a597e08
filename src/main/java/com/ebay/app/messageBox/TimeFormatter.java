/*
 * Turns a past timestamp into a short or an "ago" style relative label using plural string
 * resources. formatWith measures the elapsed time against the injected DateProvider and picks the
 * largest fitting unit. A FormatStrategy then maps that unit and its count to a localized string.
 * The clock can be swapped through the public constructor, while the no-argument constructor uses
 * the system clock.
 */
package com.ebay.app.messageBox;

import android.content.ContextWrapper;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DateProvider;
import com.drarotor.android.beta.R;

import java.util.Date;

public class TimeFormatter {

    DateProvider clock;

    public TimeFormatter() {
        this(DateProvider.SystemDateProvider.create());
    }

    public String format(Date time) {
        return formatWith(time, new ShortFormatter());
    }

    public String formatAgo(Date time) {
        return formatWith(time, new AgoFormatter());
    }

    public TimeFormatter(DateProvider clock) {
        this.clock = clock;
    }

    enum DateType {
        Minute,
        Hour,
        Day,
        Week
    }


    /**
     * Null, epoch-or-earlier and future times return an empty string. For example, a time 3 days 5
     * hours old gives 4620 minutes and 77 hours, both too large, then 3 days, which is under 7, so
     * the result is Day with 3.
     */
    private String formatWith(Date time, FormatStrategy strategy) {
        if (time == null) {
            return "";
        }

        long rawTime = time.getTime();

        if (rawTime <= 0) {
            return "";
        }

        // Show X minutes ago
        int minutes = minutesSince(rawTime);
        if (minutes < 0) {
            // Date lies in the future, can't format it
            return "";
        }
        if (minutes < 60) {
            return strategy.format(DateType.Minute, minutes);
        }

        // Show X hours ago
        int hours = hoursSince(rawTime);
        if (hours < 24) {
            return strategy.format(DateType.Hour, hours);
        }

        // Show X days ago, up to a week
        int days = daysSince(rawTime);

        if (days < 7) {
            return strategy.format(DateType.Day, days);
        }

        // Show X weeks ago
        int weeks = weeksSince(rawTime);

        // Weeks have no upper bound, so very old dates still read as a count of weeks.
        return strategy.format(DateType.Week, weeks);
    }

    private int minutesSince(long rawTime) {
        // Each helper reads the clock again and divides longs, so partial units are dropped before
        // Math.round sees the value: 119 minutes yields 1 in hoursSince.
        return Math.round((clock.get().getTime() - rawTime) / 1000 / 60);
    }

    private int hoursSince(long rawTime) {
        return Math.round((clock.get().getTime() - rawTime) / 1000 / 60 / 60);
    }

    private int daysSince(long rawTime) {
        return Math.round((clock.get().getTime() - rawTime) / 1000 / 60 / 60 / 24);
    }

    private int weeksSince(long rawTime) {
        return Math.round((clock.get().getTime() - rawTime) / 1000 / 60 / 60 / 24 / 7);
    }

    private interface FormatStrategy {
        public String format(DateType dateType, int value);
    }

    private class ShortFormatter implements FormatStrategy {
        @Override
        public String format(DateType dateType, int value) {
            ContextWrapper context =  CoreApplication.getInstance();

            // A zero count, such as a time under a minute old, is shown as 1, so the label never
            // reads zero.
            if (value <= 0) {
                // Guard against bad dates
                value = 1;
            }

            switch (dateType) {
                case Minute:
                    // getQuantityString uses value both to choose the plural form and as the
                    // format argument.
                    return context.getResources().getQuantityString(R.plurals.short_date_format_mins, value, value);
                case Hour:
                    return context.getResources().getQuantityString(R.plurals.short_date_format_hours, value, value);
                case Day:
                    return context.getResources().getQuantityString(R.plurals.short_date_format_days, value, value);
                case Week:
                default:
                    return context.getResources().getQuantityString(R.plurals.short_date_format_weeks, value, value);
            }
        }
    }

    private class AgoFormatter implements FormatStrategy {
        @Override
        public String format(DateType dateType, int value) {
            ContextWrapper context =  CoreApplication.getInstance();

            // This uses the same clamping as ShortFormatter; only the resource set differs.
            if (value <= 0) {
                // Guard against bad dates
                value = 1;
            }

            switch (dateType) {
                case Minute:
                    return context.getResources().getQuantityString(R.plurals.minutesAgo, value, value);
                case Hour:
                    return context.getResources().getQuantityString(R.plurals.hoursAgo, value, value);
                case Day:
                    return context.getResources().getQuantityString(R.plurals.daysAgo, value, value);
                case Week:
                default:
                    return context.getResources().getQuantityString(R.plurals.weeksAgo, value, value);
            }
        }
    }


}
