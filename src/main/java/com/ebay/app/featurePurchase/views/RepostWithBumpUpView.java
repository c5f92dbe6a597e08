/*
 * Vertical layout offering to repost with or without a bump-up, showing an amount and an optional
 * close button. The owner wires the three buttons' click listeners through setters; the view
 * handles no clicks itself. setBumpUp hands the feature to a RepostAmountPresenter built around
 * this view, while setAmountString writes the amount text directly.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.b.RepostAmountPresenter;
import com.drarotor.android.beta.R;

public class RepostWithBumpUpView extends LinearLayout {

    private TextView amountText;
    private ImageView closeButton;

    private View withoutBumpUpButton;
    private View withBumpUpButton;

    private RepostAmountPresenter presenter;

    public RepostWithBumpUpView(Context context) {
        this(context, null);
    }

    public RepostWithBumpUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance runs initView.
     */
    public RepostWithBumpUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);

        // Created before inflation, when amountText, the buttons and closeButton are still null.
        presenter = new RepostAmountPresenter(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated children to this layout. The returned view is this view itself, so
        // the lookups below search its own children.
        View view = inflater.inflate(R.layout.repost_with_bump_up, this, true);

        amountText = (TextView) view.findViewById(R.id.repost_amount);
        withBumpUpButton = view.findViewById(R.id.repost_with_bump_up_button);
        withoutBumpUpButton = view.findViewById(R.id.repost_without_bump_up_button);

        closeButton = (ImageView) view.findViewById(R.id.close);
    }

    public void hideCloseButton() {
        // GONE also frees the space the button took, unlike INVISIBLE.
        closeButton.setVisibility(GONE);
    }

    public void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    public void setAmountString(final String amount) {
        amountText.setText(amount);
    }

    public void setBumpUp(PurchasableFeature feature) {
        presenter.showFeatureAmount(feature);
    }

    public void setOnCloseClickListener(final OnClickListener onCloseClickListener) {
        closeButton.setOnClickListener(onCloseClickListener);
    }

    public void setWithBumpUpListener(OnClickListener listener) {
        withBumpUpButton.setOnClickListener(listener);
    }

    public void setWithoutBumpUpListener(OnClickListener listener) {
        withoutBumpUpButton.setOnClickListener(listener);
    }

}
