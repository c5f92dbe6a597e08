/*
 * Shows a row of quick-reply buttons for an ad and posts a ContactIds event on the default
 * EventBus when one is tapped. setupQuickReplyMessages(adId) loads labels from
 * QuickReplyRepository, builds the text list and a text-to-count map, rebuilds the buttons and
 * updates visibility; all of this is skipped when showQuickReplies is false. The view stays GONE
 * until there are replies and showQuickReplies is true, and tapping a button hides it again.
 */
package com.ebay.app.contactPoster.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.contactPoster.data.ContactIds;
import com.ebay.app.label.CountedLabel;
import com.ebay.app.quickReply.repositories.QuickReplyRepository;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactPosterQuickRepliesView extends LinearLayout {
    private LinearLayout container;
    private View bottomDivider;
    private List<String> replies;
    // Value published along with a quick reply when it is selected.
    private Map<String, Integer> replyIds = new HashMap<>();
    /**
     * Must be set before setupQuickReplyMessages(adId) to stop the repository lookup; changing it
     * later does not refresh visibility by itself.
     */
    private boolean showQuickReplies = true;

    public ContactPosterQuickRepliesView(Context context) {
        this(context, null);
    }

    public ContactPosterQuickRepliesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPosterQuickRepliesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.contact_poster_email_quick_reply_view, this);

        container = findViewById(R.id.pre_canned_input_container_buttons);
        bottomDivider = findViewById(R.id.pre_canned_bottom_divider);

        // The container slides in from the screen's right edge to its place over one second. This
        // runs once, at construction, while the view is still GONE.
        animateIn(context);
        hide();
        showDivider();
        setVisibility(GONE);
    }

    private void animateIn(Context context) {
        ObjectAnimator translateAnimation =
                ObjectAnimator.ofFloat(container,
                        TRANSLATION_X,
                        FormatUtils.getScreenWidth(context), 0);
        translateAnimation.setDuration(1000).start();
    }

    private void populateButtons() {

        // Clearing first means a null or empty list leaves no buttons from an earlier list.
        container.removeAllViews();
        if (replies == null || replies.isEmpty()) {
            // no buttons, no show
            return;
        }
        container.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < replies.size(); i++) {

            final String reply = replies.get(i);
            Button label = (Button) inflater.inflate(R.layout.quick_reply_button, container, false);

            label.setText(reply);
            label.setOnClickListener(v -> {
                hide();
                // indexOf returns the first match, so with duplicate labels ["Hi", "Is it
                // available?", "Hi"], tapping the third button publishes position 0.
                publishSelection(reply, replies.indexOf(reply), replyIds.get(reply));
            });

            container.addView(label);
        }
    }

    private void setupQuickReplies(List<CountedLabel> labelList) {
        // A new map on each call keeps counts from an earlier ad out of the lookup.
        replyIds = new HashMap<>();
        List<String> replies = new ArrayList<>();
        for (CountedLabel item : labelList) {
            replies.add(item.getLabel());
            // With duplicate labels, the later item's count overwrites the earlier one, so every
            // button with that text publishes the same id.
            replyIds.put(String.valueOf(item.getLabel()), item.getCount());
        }
        setupQuickReplyMessages(replies);
    }

    public void hide() {
        setVisibility(GONE);
    }

    protected boolean hasVisibleReplies() {
        // A non-empty list alone is not enough; showQuickReplies must also be true.
        return replies != null && !replies.isEmpty() && showQuickReplies;
    }
    public void showDivider() {
        bottomDivider.setVisibility(VISIBLE);
    }

    public void updateVisibility() {
        if (hasVisibleReplies()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setShowQuickReplies(boolean showQuickReplies) {
        this.showQuickReplies = showQuickReplies;
    }

    public void setupQuickReplyMessages(String adId) {
        if (showQuickReplies) {
            // When showQuickReplies is false, buttons and replies from an earlier call stay as
            // they were.
            setupQuickReplies(QuickReplyRepository.getInstance().getBuyerQuickReplies(adId));
        }
    }

    private void setupQuickReplyMessages(List<String> replies) {
        // The new list must be stored before populateButtons reads it and updateVisibility checks
        // it.
        this.replies = replies;
        populateButtons();
        updateVisibility();
    }

    private void publishSelection(String reply, int position, Integer id) {
        EventBus.getDefault().post(new ContactIds(reply, position, id));
    }
}
