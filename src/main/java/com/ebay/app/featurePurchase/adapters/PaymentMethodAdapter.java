/*
 * Shows payment methods in a RecyclerView, one inflated row per method, with the selected icon
 * visible only on the method equal to the current selection. Each bind looks up display info from
 * the app config, and rows without it are blanked and made unclickable. Clicks go through
 * PaymentMethodClickListener, which reads this adapter's package-visible items and listener fields
 * and reports the method at the bound position.
 */
package com.ebay.app.featurePurchase.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.featurePurchase.PaymentMethodManager;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;
import com.drarotor.android.beta.R;

import java.util.ArrayList;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {

    public interface PaymentMethodSelectListener {
        void onPaymentMethodSelected(PaymentMethod method);
    }

    /**
     * Package-visible so PaymentMethodClickListener can read the clicked method; the adapter keeps
     * the caller's list reference and does not copy it.
     */
    ArrayList<PaymentMethod> items;
    /**
     * Compared with equals against each row's method; null means no row shows the selected icon.
     */
    private PaymentMethod selectedMethod;
    PaymentMethodSelectListener listener;

    public PaymentMethodAdapter(ArrayList<PaymentMethod> items, PaymentMethod selectedMethod, PaymentMethodSelectListener listener) {
        this.items = items;
        this.selectedMethod = selectedMethod;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PaymentMethodAdapter.PaymentMethodViewHolder holder, int position) {
        PaymentMethod method = items.get(position);

        // This lookup decides whether the row is usable at all; a null result takes the blank
        // branch below.
        PaymentMethodDisplayInfo info = AppConfig.getInstance().findPaymentDisplayInfo(method);
        if (info != null) {
            String label = PaymentMethodManager.getMaskedNumber(info);
            // A null masked number becomes empty text, so the label is still made visible instead
            // of showing stale text.
            if (label == null) {
                label = "";
            }

            holder.label.setText(label);
            holder.label.setVisibility(View.VISIBLE);
            holder.cardImage.setImageResource(info.mCardDrawableResource);
            holder.cardImage.setVisibility(View.VISIBLE);
            if (selectedMethod != null) {
                int visibility = View.GONE;
                if (selectedMethod.equals(method)) {
                    visibility = View.VISIBLE;
                }
                holder.selectedIcon.setVisibility(visibility);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }

            // A new listener captures this bind's position; the click later reads items at that
            // index.
            holder.container.setOnClickListener(new PaymentMethodClickListener(this, position));
        } else {
            // No display info for this method, so leave a blank space.
            holder.hideViews();
            // Holders are recycled, so clearing the listener stops a blank row from still firing
            // for a method it showed earlier.
            holder.container.setOnClickListener(null);
        }
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promote_payment_method_choice_row, parent, false);

        return new PaymentMethodViewHolder(itemView);
    }

    class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        ImageView cardImage;
        TextView label;
        ImageView selectedIcon;
        LinearLayout container;

        PaymentMethodViewHolder(View v) {
            super(v);
            cardImage = v.findViewById(R.id.payment_method_image);
            label = v.findViewById(R.id.payment_method_label);
            selectedIcon = v.findViewById(R.id.payment_method_selected);
            container = v.findViewById(R.id.payment_method_container);
        }

        /**
         * The container itself stays visible, so the row keeps its space while showing nothing.
         */
        void hideViews() {
            cardImage.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
            selectedIcon.setVisibility(View.GONE);
        }
    }
}
