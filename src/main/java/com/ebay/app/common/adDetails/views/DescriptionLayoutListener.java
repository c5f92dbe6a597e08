package com.ebay.app.common.adDetails.views;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Listener added to the ad description to listen for layout changes and respond by modifying the state
 * of its parent.
 */
class DescriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Line end of the last allowed line, computed on first use and then kept; 0 means not yet
     * computed, so a real line end of 0 is recomputed each call.
     */
    private int cachedLineEnd;
    final AdDetailsDescription description;

    DescriptionLayoutListener(AdDetailsDescription description) {
        this.description = description;
    }

    private int getCachedLineEnd() {
        if (cachedLineEnd == 0) {
            // Needs a laid-out TextView, so call only from a layout callback. Index is maxLines-1
            // because lines are zero-based.
            cachedLineEnd = description.descriptionText.getLayout().getLineEnd(description.maxLines-1);
        }
        return cachedLineEnd;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first so it runs once per registration; DescriptionLayoutRefreshRunnable
        // re-adds it for the next pass.
        description.descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        boolean toHideToggle = description.descriptionText.getLineCount() <= description.maxLines;
        if(!toHideToggle) {
            // truncate text and add ellipsis
            int truncateLength = Math.min(description.fullText.length(), getCachedLineEnd()) - 1;
            description.truncatedText = description.fullText.subSequence(0, truncateLength) + "\u2026";
            description.descriptionText.setText(description.isExpanded ? description.fullText : description.truncatedText);
        }

        // toggle hide/show on expand/read more based on number of lines
        description.readMoreToggle.setVisibility(toHideToggle ? View.GONE : View.VISIBLE);

        // hide the whole ad description if description is empty
        description.setVisibility(description.fullText.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
