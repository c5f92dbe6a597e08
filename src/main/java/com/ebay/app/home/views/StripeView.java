/*
 * Builds a vertical stripe made of a title, a view-all link with a tinted chevron, and a
 * horizontally scrolling list. Callers supply the adapter, the title, the view-all click handler
 * and visibility, and a swipe listener. StripeScrollListener tracks the list's scroll state in
 * scrollState. All three constructors run the same setup.
 */
package com.ebay.app.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.animation.ChangeAnimator;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.homefeed.decorations.HorizontalSpacingDecoration;
import com.drarotor.android.beta.R;

public class StripeView extends LinearLayout {

    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView viewAllView;

    // Last scroll state seen by StripeScrollListener
    int scrollState;

    public StripeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public StripeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StripeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Inflates into this layout and attaches the children, so the findViewById calls below
        // search them.
        LayoutInflater.from(getContext()).inflate(R.layout.stripe_widget, this, true);

        recyclerView = findViewById(R.id.stripeRecyclerView);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(new ChangeAnimator());
        // 6 dp converted to pixels for the current screen density, used as the gap between items.
        int spacing = ViewUtils.dpToPx(getContext(), 6);
        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(spacing));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        // Horizontal and not reversed: items run from start to end and scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        titleView = findViewById(R.id.stripeTitle);
        viewAllView = findViewById(R.id.stripeViewAll);
        // The chevron goes in the right-hand slot; the other three slots stay empty.
        viewAllView.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                ViewUtils.getTintedDrawableWithColor(R.drawable.ic_chevron, R.color.viewAllStripe),
                null);
    }

    public LinearLayoutManager getLayoutManager() {
        // The cast holds as long as the manager set in initViews is not replaced.
        return (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnStripeSwipeListener(SwipeListener listener) {
        // Each call adds another scroll listener; earlier ones stay registered.
        recyclerView.addOnScrollListener(new StripeScrollListener(this, listener));
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setViewAllClickListener(View.OnClickListener listener) {
        viewAllView.setOnClickListener(listener);
    }

    public void setViewAllVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden link takes no space.
        viewAllView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Called once each time scrolling comes to rest.
     */
    public interface SwipeListener {
        void onSwipe();
    }
}
