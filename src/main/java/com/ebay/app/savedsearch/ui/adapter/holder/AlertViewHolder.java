/*
 * Shows a saved search's alert settings in a list row, rewriting the subtitle set by the base
 * holder with alert text and a destination icon for each alert. The base bind runs first and calls
 * the overridden activation hook, which retints the email and push icons to match the row's
 * activated state. The alert binding that follows then uses the freshly tinted icons. The alert
 * text joins the destination label with a frequency name, a plain alert label or a disabled label,
 * depending on the app's alert setting and the alert's status.
 */
package com.ebay.app.savedsearch.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.drarotor.android.beta.R;

import java.util.List;

public class AlertViewHolder extends SavedSearchViewHolder {

    /**
     * Start untinted from the constructor and are replaced by tinted copies whenever the
     * activation state is updated.
     */
    private Drawable emailIcon;
    private Drawable pushIcon;

    public AlertViewHolder(View itemView, BaseRecyclerViewAdapter.ItemClickListener listener, SearchListRecyclerViewAdapter adapter) {
        super(itemView, listener, adapter);

        emailIcon = ContextCompat.getDrawable(context, R.drawable.ic_email_12dp);
        pushIcon = ContextCompat.getDrawable(context, R.drawable.ic_push_notification_12dp);
    }

    /**
     * The lengths and names arrays are treated as parallel: a frequency that matches the lengths
     * entry at index 2, ignoring case, returns the name at index 2. A frequency not in the list is
     * shown through the unknown-frequency string with the raw value inserted.
     */
    private String getFrequencyName(String frequency) {
        String[] frequencyLengths = context.getResources().getStringArray(R.array.AlertFrequencyLengths);

        for (int i = 0; i < frequencyLengths.length; i++) {
            if (frequencyLengths[i].equalsIgnoreCase(frequency)) {
                return context.getResources().getStringArray(R.array.AlertFrequencyNames)[i];
            }
        }

        // Fallback case if we can't find the frequency in the list.
        return context.getString(R.string.UnknownSavedSearchFrequency, frequency);
    }

    private boolean isAlertsEnabled() {
        return AppConfig.getInstance().isSearchAlertsEnabled();
    }

    private void bindAlerts(List<SavedSearchAlertType> alertList) {
        // Each alert rewrites the same subtitle and icon, so with several alerts the last one is
        // what stays visible. An empty list leaves the category subtitle from the base bind.
        for (SavedSearchAlertType saveAlert : alertList) {
            bindAlert(saveAlert);
        }
    }

    private void updateIconTints(boolean isActivated) {
        // Activated rows use the dark-background disabled colour, and other rows use the
        // light-background one.
        if (isActivated) {
            emailIcon = ViewUtils.getTintedDrawableWithColor(R.drawable.ic_email_12dp, R.color.iconDisabledDarkBackground);
            pushIcon = ViewUtils.getTintedDrawableWithColor(R.drawable.ic_push_notification_12dp, R.color.iconDisabledDarkBackground);
        } else {
            emailIcon = ViewUtils.getTintedDrawableWithColor(R.drawable.ic_email_12dp, R.color.iconDisabledLightBackground);
            pushIcon = ViewUtils.getTintedDrawableWithColor(R.drawable.ic_push_notification_12dp, R.color.iconDisabledLightBackground);
        }
    }

    @Override
    protected void updateActivation(int position) {
        super.updateActivation(position);
        updateIconTints(adapter.isActivated(position));
    }

    @Override
    public void bind(SavedSearch s) {
        super.bind(s);
        bindAlerts(s.getAlertTypes());
    }

    /**
     * A missing destination is labelled as email, matching the icon choice below.
     */
    private String getDestinationLabel(SavedSearchAlertType.DestinationType destType) {
        if (destType == null) {
            return SavedSearchAlertType.DestinationType.EMAIL.toLocaleString();
        } else {
            return destType.toLocaleString();
        }
    }

    private void bindAlert(SavedSearchAlertType alert) {
        if (subtitleView != null) {
            String frequency = alert.frequency;
            Drawable icon = getDestinationIcon(alert.destinationType);

            subtitleView.setText(buildAlertText(frequency,
                    getDestinationLabel(alert.destinationType),
                    alert.statusType
            ));

            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // the intrinsic size first. The 5dp gap is dropped when there is no icon.
            if (icon != null) {
                final int height = icon.getIntrinsicHeight();
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), height);
                subtitleView.setCompoundDrawablePadding(ViewUtils.dpToPx(context, 5));
            } else {
                subtitleView.setCompoundDrawablePadding(0);
            }
            subtitleView.setCompoundDrawables(icon, null, null, null);
        }
    }

    private Drawable getDestinationIcon(SavedSearchAlertType.DestinationType destinationType) {
        // Destinations other than push and email get no icon. A missing destination is shown as email.
        if (destinationType == null) {
            return emailIcon;
        }
        switch (destinationType) {
            case PUSH_NOTIFICATION:
                return pushIcon;
            case EMAIL:
                return emailIcon;
            default:
                return null;
        }
    }

    /**
     * There are three outcomes. When alerts are off in the app config, an active alert shows only
     * the destination and the alert label. An active alert with a frequency other than null or "0"
     * also gets " - " and the frequency name. Anything else, including an inactive alert, shows
     * the disabled label. Example: with alerts enabled, status ACTIVE and a frequency matching a
     * lengths entry, the text is the destination, a space, the alert label, " - " and the matched
     * name.
     */
    private String buildAlertText(String frequency, String destinationString, SavedSearchAlertType.StatusType statusType) {
        String alertText;

        if (!isAlertsEnabled() && statusType == SavedSearchAlertType.StatusType.ACTIVE) {
            alertText = destinationString + " " + context.getString(R.string.Alert);
        } else if (statusType == SavedSearchAlertType.StatusType.ACTIVE && frequency != null && !frequency.equals("0")) {
            alertText = destinationString + " " + context.getString(R.string.Alert)
                    + " - " + getFrequencyName(frequency);
        } else {
            alertText = destinationString + " " + context.getString(R.string.AlertDisabled);
        }
        return alertText;
    }
}
