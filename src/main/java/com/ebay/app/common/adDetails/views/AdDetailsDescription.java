/*
 * Shows an ad description with the search words in bold and a read-more toggle. setText stores the
 * text as both the full and the truncated version, shows it highlighted and posts a layout
 * refresh. The toggle swaps between the full and truncated text, highlighting again each time. The
 * view is on the EventBus only while its window is visible. Each sticky AdPageTextEvent passes the
 * ad to the description presenter and posts a runnable that is given the event.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.adDetails.views.sections.AdDetailsDescriptionPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * The description of the ad page, cut to a few lines with a "read more" toggle; the words of the
 * search that led to the ad are shown in bold.
 */
public class AdDetailsDescription extends LinearLayout {

    /**
     * Marks the search words in the description.
     */
    public class KeywordPresenter {
        /**
         * Never null: setText turns null into empty and trims surrounding whitespace.
         */
        private String keywords = "";

        public void setText(String keywords) {
            this.keywords = keywords == null ? "" : keywords.trim();
            descriptionText.setText(highlight(isExpanded ? fullText : truncatedText));
        }

        /**
         * Case-insensitive, and every occurrence of each whitespace-separated word is made bold.
         * For example, keywords "Red bike" on "A red Bike, red" bold "red" at indices 2 and 12 and
         * "Bike" at 6.
         */
        CharSequence highlight(CharSequence text) {
            if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(text)) {
                return text;
            }
            SpannableString spannable = new SpannableString(text);
            String lower = text.toString().toLowerCase(Locale.getDefault());
            for (String word : keywords.toLowerCase(Locale.getDefault()).split("\\s+")) {
                // The empty-word check keeps indexOf("") from returning the same index forever,
                // which would never end the loop.
                int start = word.isEmpty() ? -1 : lower.indexOf(word);
                while (start >= 0) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes after each match, so matches of one word never overlap:
                    // "aa" in "aaa" bolds only the first two characters.
                    start = lower.indexOf(word, start + word.length());
                }
            }
            return spannable;
        }
    }

    final int maxLines;
    final TextView descriptionText;
    final TextView readMoreToggle;
    final KeywordPresenter presenter = new KeywordPresenter();
    final DescriptionLayoutListener layoutListener = new DescriptionLayoutListener(this);
    private final AdDetailsDescriptionPresenter descriptionPresenter = new AdDetailsDescriptionPresenter(this);
    CharSequence fullText = "";
    CharSequence truncatedText = "";
    boolean isExpanded;

    public AdDetailsDescription(Context context) {
        this(context, null);
    }

    public AdDetailsDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_details_description, this, true);
        descriptionText = findViewById(R.id.description_text);
        readMoreToggle = findViewById(R.id.read_more_toggle);
        maxLines = getResources().getInteger(R.integer.ad_details_description_lines);
        readMoreToggle.setOnClickListener(view -> {
            isExpanded = !isExpanded;
            readMoreToggle.setText(isExpanded ? R.string.ReadLess : R.string.ReadMore);
            descriptionText.setText(presenter.highlight(isExpanded ? fullText : truncatedText));
        });
    }

    public void setText(CharSequence text) {
        fullText = text == null ? "" : text;
        // The truncated text starts out as the full text; the posted
        // DescriptionLayoutRefreshRunnable runs after the view has been laid out.
        truncatedText = fullText;
        descriptionText.setText(presenter.highlight(fullText));
        post(new DescriptionLayoutRefreshRunnable(this));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        descriptionPresenter.showDescription(event.getAd());
        post(new DescriptionExtendedInfoRunnable(this, event));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus bus = EventBus.getDefault();
        // Registration follows window visibility, so a hidden page gets no events and a sticky
        // event is delivered again when the page reappears.
        if (visibility == VISIBLE) {
            if (!bus.isRegistered(this)) bus.register(this);
        } else {
            bus.unregister(this);
        }
    }
}
