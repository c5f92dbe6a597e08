/*
 * Supplies the shared scrolling dialog layout: onCreateView inflates it and captures the title,
 * message, three buttons, custom content container, divider and scroll view for subclasses to
 * fill. After the view is created, two pre-draw listeners are attached. One keeps the scroll view
 * sized to its content within 80% of the window height and shows the divider only while content
 * overflows. The other performs the same height adjustment and removes itself once measurements
 * are available.
 */
package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarotor.android.beta.R;

public abstract class ScrollDialogFragment extends BaseDialogFragment {
    protected ScrollView scrollView;
    protected TextView titleView;
    protected TextView messageView;
    protected Button positiveButton;
    protected Button negativeButton;
    protected Button neutralButton;
    protected FrameLayout buttonContainer;
    protected View divider;


    /**
     * Reports overflow when the scroll view is shorter than its first child plus its vertical
     * padding, and returns false without a root view or child. Example: height 500, padding 20 and
     * 20, content 470 gives 500 < 510, so true.
     */
    protected boolean isContentOverflowing(ScrollView scrollView){
        View rootView = getView();
        boolean overflow = false;
        if(rootView!=null && scrollView!=null){
            View contentView = scrollView.getChildAt(0);

            if (contentView!=null) {
                int contentHeight = contentView.getHeight();
                int scrollViewHeight = scrollView.getHeight();

                if (scrollViewHeight < (contentHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom())) {
                    overflow = true;
                }
            }
        }
        return overflow;
    }

    /**
     * Returns true once the content view, root view and activity all exist, even when no height
     * change was needed; ScrollOncePreDrawListener uses this to unregister.
     */
    protected boolean adjustScrollHeight(ScrollView scrollView){
        boolean shouldRemovePreDrawListener = false;
        View contentView = scrollView.getChildAt(0);
        if(contentView!=null && getView()!=null && getActivity() != null) {
            int contentHeight = contentView.getHeight();
            int scrollViewHeight = scrollView.getHeight();

            int nonScrollableHeight = getView().getHeight() - scrollViewHeight;

            Window window = getActivity().getWindow();

            // Space left for the scroll view inside 80% of the window. Example: a 2000 window
            // gives 1600; a 1000 dialog with a 600 scroll view leaves 400 fixed, so the limit is
            // 1200. Content of 900 then sets the height to 900, while content of 1300 changes
            // nothing.
            int totalDialogHeightExceptScrollView = (int)(window.getDecorView().getHeight()*0.8)-nonScrollableHeight;

            // Note: grows the scroll view to fit its content unless the dialog would exceed 80% of the window's height
            if(contentHeight > scrollViewHeight && totalDialogHeightExceptScrollView > contentHeight) {
                scrollView.getLayoutParams().height = contentHeight;
            }
            shouldRemovePreDrawListener = true;
        }
        return shouldRemovePreDrawListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.styled_general_dialog, container, false);

        scrollView = (ScrollView)v.findViewById(R.id.general_dialog_scrollview);
        titleView = (TextView) v.findViewById(R.id.title);
        messageView = (TextView) v.findViewById(R.id.message);
        positiveButton = (Button) v.findViewById(R.id.dialog_button_positive);
        negativeButton = (Button) v.findViewById(R.id.dialog_button_negative);
        neutralButton = (Button) v.findViewById(R.id.dialog_button_neutral);
        buttonContainer = (FrameLayout) v.findViewById(R.id.dialog_container);
        divider = v.findViewById(R.id.divider);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerPreDrawListeners(view, divider, scrollView);
    }

    /**
     * Both listeners are registered on the root view's observer; DividerPreDrawListener runs on
     * every frame, while ScrollOncePreDrawListener removes itself.
     */
    protected void registerPreDrawListeners(View view, View divider, ScrollView scrollView){
        // Note: adds a listener that will adjust the height of the ScrollView (if needed) after the View is measured
        view.getViewTreeObserver().addOnPreDrawListener(new DividerPreDrawListener(this, scrollView, divider));
        view.getViewTreeObserver().addOnPreDrawListener(new ScrollOncePreDrawListener(this, scrollView));
    }
}
