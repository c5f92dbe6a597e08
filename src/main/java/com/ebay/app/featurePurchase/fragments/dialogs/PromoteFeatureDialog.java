/*
 * Presents one purchasable feature as a cancelable, title-less scroll dialog: an optional image
 * and optional text above Cancel and an optional Select button. All inputs travel through the
 * fragment arguments that newInstance writes and onCreateView reads back, so the fragment must be
 * created through newInstance. The title, button and container fields are inherited from
 * ScrollDialogFragment. This class only fills them and shows or hides them, then assigns the
 * inherited scrollView and divider fields.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ebay.app.common.fragments.dialogs.ScrollDialogFragment;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.drarotor.android.beta.R;

public class PromoteFeatureDialog extends ScrollDialogFragment {

    /**
     * graphic is a drawable resource id, or -1 for no image; selectButtonIsVisible decides whether
     * Select appears.
     */
    public static PromoteFeatureDialog newInstance(String featureText, int graphic, String adId,
                                                   PurchasableFeature feature, boolean selectButtonIsVisible) {
        Bundle args = new Bundle();
        PromoteFeatureDialog fragment = new PromoteFeatureDialog();
        args.putString("message", featureText);
        args.putInt("feature_graphic", graphic);
        args.putString("ad_id", adId);
        args.putParcelable("purchasable_feature", feature);
        args.putBoolean("select_button_enabled", selectButtonIsVisible);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        int theme = R.style.ClassifiedsDialogStyle;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        String text = args.getString("message");
        int imageResourceId = args.getInt("feature_graphic");
        String adId = args.getString("ad_id");
        PurchasableFeature feature = args.getParcelable("purchasable_feature");

        titleView.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);

        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.Cancel);
        negativeButton.setOnClickListener(new PromoteFeatureCancelListener(this));

        if (args.getBoolean("select_button_enabled")) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(R.string.Select);
            positiveButton.setOnClickListener(new SelectPromoteFeatureClickListener(this, adId, feature));
        } else {
            positiveButton.setVisibility(View.GONE);
            // Clears any earlier listener so the hidden button has no click action.
            positiveButton.setOnClickListener(null);
        }

        // Inflated against buttonContainer to get layout parameters but not attached; addView
        // below attaches it.
        View infoView = inflater.inflate(R.layout.promote_feature_info_view, buttonContainer, false);

        ImageView imageView = (ImageView) infoView.findViewById(R.id.feature_image);
        // Only -1 hides the image; a missing key reads as 0 and still goes to setImageResource.
        if (imageResourceId != -1) {
            imageView.setImageResource(imageResourceId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView textView = (TextView) infoView.findViewById(R.id.feature_text);
        // Text is optional: a null message hides the view instead of showing an empty line.
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }

        buttonContainer.addView(infoView);
        scrollView = (ScrollView) view.findViewById(R.id.general_dialog_scrollview);
        divider = (View) view.findViewById(R.id.divider);

        return view;
    }

}
