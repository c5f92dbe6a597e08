/*
 * Shows a plain dialog offering camera or gallery as an image source and reports the choice, or
 * the dialog closing, to the listener given at construction. The camera row and its divider are
 * hidden when no camera app is available.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ebay.app.common.utils.FormatUtils;
import com.drarotor.android.beta.R;

public class SelectImageSourceDialog extends Dialog{

    public interface ImageSourceListener {
        void onImageSourceSelected(ImageSource source);
        void onDismissed();
    }
    public enum ImageSource {
        CAMERA, GALLERY
    }

    private ImageSourceListener listener;
    private String title;
    private TextView cameraSourceView;
    private View divider;

    /**
     * The listener is dereferenced in every callback without a null check, so it must be non-null.
     */
    public SelectImageSourceDialog(Context context, String title, ImageSourceListener listener) {
        super(context, R.style.ClassifiedsDialogStyle);

        this.listener = listener;
        this.title = title;
        setupListeners();
    }

    /**
     * Cancel and dismiss both report onDismissed; because choosing an option also calls dismiss,
     * the listener receives onDismissed after onImageSourceSelected.
     */
    private void setupListeners() {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onDismissed();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });
    }

    private void setTitleText() {
        TextView titleTextView = (TextView) findViewById(R.id.select_image_source_dialog_title);
        titleTextView.setText(title);
    }

    private void hideCameraIfUnavailable() {
        if ( ! FormatUtils.hasCameraApp(getContext()))
            hideCameraOption();
    }

    /**
     * The window feature is requested before setContentView, and views are looked up only after
     * it. hideCameraIfUnavailable runs last because hideCameraOption needs cameraSourceView and
     * divider already assigned.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setCancelable(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_image_source_dialog);

        TextView gallerySourceView = (TextView) findViewById(R.id.gallery_source);
        divider = findViewById(R.id.image_source_divider);
        cameraSourceView = (TextView) findViewById(R.id.camera_source);

        cameraSourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageSourceSelected(ImageSource.CAMERA);
                dismiss();
            }
        });

        gallerySourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageSourceSelected(ImageSource.GALLERY);
                dismiss();
            }
        });

        setTitleText();
        hideCameraIfUnavailable();
    }

    private void hideCameraOption() {
        cameraSourceView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }
}
