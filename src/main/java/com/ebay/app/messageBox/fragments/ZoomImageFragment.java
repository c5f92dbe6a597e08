/*
 * Shows the image from the imageUrl argument in a zoomable view and switches the surrounding bars
 * on and off. setImmersive(true) shows the system bars, action bar and gradient strip, and
 * setImmersive(false) hides them. Taps flip the immersiveMode flag, while zoom start and reset
 * hide and show the bars. The flag is saved across recreation and reapplied in onActivityCreated.
 */
package com.ebay.app.messageBox.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.glide.GlideRequestBuilder;
import com.ebay.app.common.widgets.ZoomImageView;
import com.ebay.app.common.widgets.ZoomImageViewBase;
import com.drarotor.android.beta.R;

public class ZoomImageFragment extends BaseFragment implements ZoomImageView.SingleTapListener, ZoomImageView.ZoomListener {
    final void setImmersive(boolean isImmersive) {

        androidx.appcompat.app.ActionBar actionBar = getBaseActivity().getSupportActionBar();

        // Without an action bar the system UI flags stay untouched, yet the gradient below still
        // follows the requested state.
        if (actionBar != null) {
            if (isImmersive) {
                getBaseActivity().getWindow().getDecorView().setSystemUiVisibility(0);
                actionBar.show();
            } else {
                // Hide status and navigation bars (fullscreen, immersive)
                getBaseActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                actionBar.hide();
            }
        }

        actionBarGradient.setVisibility(isImmersive ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSingleTap() {
        // immersiveMode is true while the bars are hidden, so a tap then shows them, and a tap
        // while they are shown hides them. The flag flips afterwards.
        if (immersiveMode) {
            setImmersive(true);
        } else {
            setImmersive(false);
        }
        immersiveMode = !immersiveMode;
    }

    @Override
    public void onZoomStart() {
        // Zoom callbacks change the bars but not immersiveMode, so after zooming the next tap acts
        // on the old flag value.
        setImmersive(false);
    }

    @Override
    public void onZoomReset() {
        setImmersive(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A flag restored as true hides the bars again after recreation, while false leaves them
        // as they are.
        if (immersiveMode) {
            setImmersive(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getString("imageUrl");
        }
        if (savedInstanceState != null) {
            immersiveMode = savedInstanceState.getBoolean("ImmersiveMode");
        }
        hasOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.mb_chat_zoom_image_fragment, container, false);
        actionBarGradient = fragmentView.findViewById(R.id.actionBarGradient);
        ((ViewGroup.MarginLayoutParams) actionBarGradient.getLayoutParams()).topMargin = getStatusBarHeight();
        zoomImageView = fragmentView.findViewById(R.id.chat_image);
        zoomImageView.setSingleTapListener(this);
        zoomImageView.setZoomListener(this);
        zoomImageView.setDisplayType(ZoomImageViewBase.DisplayType.FIT_TO_SCREEN);
        ImmersiveModeListener immersiveModeListener = new ImmersiveModeListener(this);
        fragmentView.setOnSystemUiVisibilityChangeListener(immersiveModeListener);
        updateActionBarTitle();
        // Loads through the application context with Glide's automatic disk cache strategy
        // straight into the zoom view.
        GlideRequestBuilder<Drawable> requestBuilder = GlideApp.withApplicationContext(mContext).load(imageUrl);
        requestBuilder.withDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        requestBuilder.into(zoomImageView);
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ImmersiveMode", immersiveMode);
    }

    private String imageUrl;
    private ZoomImageView zoomImageView;
    private View fragmentView;
    private View actionBarGradient;
    boolean immersiveMode = false;
}
