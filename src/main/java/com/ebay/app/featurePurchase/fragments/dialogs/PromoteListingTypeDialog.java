/*
 * Presents one purchasable listing type as a cancelable, title-less scroll dialog. It shows a
 * colored title band, the price, a short description and a bulleted long description, plus Cancel
 * and an optional Select that posts the choice. Unlike PromoteFeatureDialog, it inflates its own
 * layout and assigns the inherited button, scroll and divider fields itself. Sizing happens after
 * layout: registerPreDrawListeners adds one listener that fits the scroll height once and another
 * that shows the divider only while the content overflows. Both build on adjustScrollHeight and
 * isContentOverflowing.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ebay.app.common.fragments.dialogs.ScrollDialogFragment;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.drarotor.android.beta.R;

import java.util.List;

public class PromoteListingTypeDialog extends ScrollDialogFragment {

    /**
     * Colors are color ints; a textColor of 0 leaves the layout's text colors in place.
     */
    public static PromoteListingTypeDialog newInstance(String adId, PurchasableListingType listingType,
                                                       String priceText,
                                                       boolean selectIsEnabled,
                                                       int backgroundColor, int textColor) {
        Bundle args = new Bundle();
        PromoteListingTypeDialog instance = new PromoteListingTypeDialog();
        args.putString("ad_id", adId);
        args.putString("price", priceText);
        args.putInt("background_color", backgroundColor);
        args.putInt("text_color", textColor);
        args.putParcelable("purchasable_listing_type", listingType);
        args.putBoolean("select_button_enabled", selectIsEnabled);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        int theme = R.style.ClassifiedsDialogStyle;
        setStyle(style, theme);
    }

    // Lets the scroll view grow to its content as long as the dialog stays within 80% of the window height.
    @Override
    protected boolean adjustScrollHeight(ScrollView scrollView) {
        View scrollContent = scrollView.getChildAt(0);
        // Until the views are laid out and attached there is nothing to measure, so returning
        // false makes ScrollOnceDrawListener try again on the next pass.
        if (scrollContent == null || getView() == null || getActivity() == null) {
            return false;
        } else {
            int contentHeight = scrollContent.getHeight();
            int scrollViewHeight = scrollView.getHeight();
            int baseViewHeight = getView().getHeight();
            // fixedSize is the height the rest of the dialog takes up outside the scroll view.
            int fixedSize = baseViewHeight - scrollViewHeight;

            double activityHeight = getActivity().getWindow().getDecorView().getHeight();
            double dialogSize = activityHeight * 0.8;

            // Example: a 2000 px window gives a 1600 px cap. A 900 px root with a 500 px scroll
            // view leaves 400 px fixed, so 1200 px are available. Content of 800 px exceeds 500
            // and fits in 1200, so the scroll view is set to 800.
            int available = (int) dialogSize - fixedSize;
            // Only grows the scroll view: content that is already shorter than it, or too tall for
            // the cap, leaves the height unchanged.
            if (contentHeight > scrollViewHeight && available > contentHeight) {
                scrollView.getLayoutParams().height = contentHeight;
            }

            // True means the views could be measured, even when no height was changed.
            return true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view creation is not called, so every inherited view field used later is
        // assigned here.
        final View view = inflater.inflate(R.layout.promote_listing_type_info_dialog, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.dialog_scrollview);
        positiveButton = (Button) view.findViewById(R.id.dialog_button_positive);
        negativeButton = (Button) view.findViewById(R.id.dialog_button_negative);
        neutralButton = (Button) view.findViewById(R.id.dialog_button_neutral);
        divider = (View) view.findViewById(R.id.divider);
        // Arguments must come from newInstance, and the keys here mirror the ones written there.
        Bundle args = getArguments();
        String adId = args.getString("ad_id");
        final PurchasableListingType listingType = args.getParcelable("purchasable_listing_type");
        final String price = args.getString("price");

        int backgroundColor = args.getInt("background_color");
        int textColor = args.getInt("text_color");

        neutralButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.Cancel);
        negativeButton.setOnClickListener(new ListingTypeCancelListener(this));

        if (args.getBoolean("select_button_enabled")) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(R.string.Select);
            positiveButton.setOnClickListener(new ListingTypeSelectListener(this, adId, listingType));
        } else {
            positiveButton.setVisibility(View.GONE);
            positiveButton.setOnClickListener(null);
        }

        // Applied unconditionally; a missing value reads as 0, which is a fully transparent color.
        view.findViewById(R.id.listing_type_title_description).setBackgroundColor(backgroundColor);

        TextView titleText = (TextView) view.findViewById(R.id.listing_type_title);

        TextView priceText = (TextView) view.findViewById(R.id.listing_type_price);
        priceText.setText(price);

        TextView descriptionText = (TextView) view.findViewById(R.id.listing_type_description);

        // Without a listing type, the title and description keep the text from the layout.
        if (listingType != null) {
            titleText.setText(listingType.getLocalizedLabel());
            descriptionText.setText(listingType.getDescription());
        }

        // A value of 0 means no override; the price gets the same color at 60% opacity.
        if (textColor != 0) {
            titleText.setTextColor(textColor);
            priceText.setTextColor(textColor);
            priceText.setAlpha(0.6f);
            descriptionText.setTextColor(textColor);
        }

        TextView detailsText = (TextView) view.findViewById(R.id.listing_type_long_description);
        bindLongDescription(detailsText, listingType);

        return view;
    }

    // Renders the long description as a bullet list, hiding the view when there is nothing to show.
    private void bindLongDescription(TextView detailsText, PurchasableListingType listingType) {
        StringBuilder stringBuilder = new StringBuilder("");

        if (listingType != null) {
            List<String> detailsList = listingType.getLongDescriptionList();
            for (String detail : detailsList) {
                // Example: details A and B give two lines, each made of a bullet, a space and the
                // detail and ending in a newline, the last line included.
                stringBuilder.append("\u2022").append(" ").append(detail).append("\n");
            }
        }

        String details = stringBuilder.toString();
        // Empty only when there is no listing type or its list has no entries.
        if (!details.isEmpty()) {
            detailsText.setText(details);
            detailsText.setVisibility(View.VISIBLE);
        } else {
            detailsText.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isContentOverflowing(ScrollView scrollView) {
        View scrollContent;
        View baseView = getView();

        if (baseView == null || scrollView == null) {
            return false;
        } else {
            scrollContent = scrollView.getChildAt(0);
            if (scrollContent != null) {
                int contentHeight = scrollContent.getHeight();
                // Example: a 500 px scroll view with 16 px top and bottom padding and 480 px of
                // content needs 512 px, which exceeds 500, so the content counts as overflowing.
                return scrollView.getHeight() < contentHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
            } else {
                return false;
            }
        }
    }

    @Override
    protected void registerPreDrawListeners(View view, View divider, ScrollView scrollView) {
        ViewTreeObserver scrollObserver = view.getViewTreeObserver();
        // Runs on every pre-draw while registered and toggles the divider's visibility.
        ListingTypeScrollPreDrawListener totalListener = new ListingTypeScrollPreDrawListener(this, scrollView, divider);
        scrollObserver.addOnPreDrawListener(totalListener);
        // Removes itself once adjustScrollHeight succeeds, so the first fit is retried until the
        // views can be measured.
        ScrollOnceDrawListener singlePassListener = new ScrollOnceDrawListener(this, scrollView);
        scrollObserver.addOnPreDrawListener(singlePassListener);
    }

}
