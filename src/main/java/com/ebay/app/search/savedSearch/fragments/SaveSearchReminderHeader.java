/*
 * A fragment that prompts the user to save the current search, with save and decline buttons
 * behind the message. It measures its own height once after layout and appears when a sticky show
 * event arrives. It slides out on a hide or collapse event, or after either button is pressed. The
 * slide moves the message upward while an update listener shrinks the root and moves the buttons
 * by the same offset. It listens to the event bus only between onStart and onStop.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.feature.savedsearch.events.CollapseSaveSearchReminderEvent;
import com.ebay.app.feature.savedsearch.events.HideSaveSearchReminderEvent;
import com.ebay.app.feature.savedsearch.events.ShowSaveSearchReminderEvent;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaveSearchReminderHeader extends BaseFragment {

    /*package*/ View rootView;
    /*package*/ View buttonContainer;
    /**
     * Package-private fields nearby are read and written by the listener classes, which receive
     * this fragment.
     */
    private View messageContainer;
    /*package*/ int headerHeight;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.save_search_reminder, container, false);
        messageContainer = rootView.findViewById(R.id.save_search_message_container);
        buttonContainer = rootView.findViewById(R.id.save_search_button_container);

        Button btnSave = rootView.findViewById(R.id.save_search_btn);
        Button btnNoThanks = rootView.findViewById(R.id.save_search_no_thanks_btn);

        btnSave.setOnClickListener(new SaveClickListener(this));
        btnNoThanks.setOnClickListener(new NoThanksClickListener(this));

        // This listener fills headerHeight; before it runs, animateOut has a target of 0 and
        // nothing moves.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));

        return rootView;
    }

    // animate the header out
    /*package*/ final void animateOut() {
        // Keeps the header from reappearing when the fragment registers again after onStop and
        // onStart.
        EventBus.getDefault().removeStickyEvent(ShowSaveSearchReminderEvent.class);
        // Slides the message up by its full height over 250 ms; a height of 200 gives a target of
        // -200.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(messageContainer, "translationY", -1 * headerHeight).setDuration(250);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(new HeaderAnimatorUpdateListener(this));
        slideAnimator.addListener(new HeaderAnimatorListener(this));
        slideAnimator.start();
    }

    // give the buttons behind the save message room to be seen
    private void showHeader() {

        rootView.setVisibility(View.VISIBLE);

        // A height of 0 means the header has not been measured yet, so only the visibility changes
        // and the layout keeps its own height.
        if (headerHeight > 0) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = headerHeight;
            rootView.setLayoutParams(params);

            // Undoes the translations left by an earlier animateOut, so the message and buttons
            // return to place.
            messageContainer.setTranslationY(0);
            buttonContainer.setTranslationY(0);

            rootView.requestLayout();
        }

    }

    // hides just the header view
    public void hideHeader() {
        rootView.setVisibility(View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowSaveSearchReminderEvent event) {
        showHeader();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so registration happens only when
        // needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideSaveSearchReminderEvent event) {
        // rootView is null before onCreateView runs, so animating is skipped then.
        if (rootView != null) {
            animateOut();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollapseSaveSearchReminderEvent event) {
        animateOut();
    }

}
