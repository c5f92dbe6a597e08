/*
 * A lazily created singleton that asks the user to confirm a payment and then opens the configured
 * payment URL with an ACTION_VIEW intent. showPaymentDialog keeps only a weak reference to the
 * activity, registers this object on the default EventBus, and shows the dialog. The first
 * DialogEvent delivered afterwards unregisters the object; if the positive button was pressed, it
 * also opens the link through the stored activity.
 */
package com.ebay.app.promotion;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.cache.events.DialogEvent;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.drarotor.android.beta.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaymentDialogHelper {
    public static PaymentDialogHelper instance;
    private WeakReference<FragmentActivity> activityRef;

    public static PaymentDialogHelper getInstance() {
        if (instance == null) {
            instance = new PaymentDialogHelper();
        }

        return instance;
    }

    private void openPaymentPage() {
        // The weak reference may be cleared by now; openPaymentLink then does nothing for a null
        // activity.
        openPaymentLink(activityRef.get());
    }

    @Subscribe
    public void onEvent(DialogEvent event) {
        // Unregistering before checking the button means any answer, including cancel, ends the
        // subscription; the next showPaymentDialog registers again.
        EventBus.getDefault().unregister(this);
        if (event.getWhich() == DialogInterface.BUTTON_POSITIVE) {
            openPaymentPage();
        }
    }

    public void showPaymentDialog(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("linkToWebDialog");
        builder.setTitle(activity.getString(R.string.MakePayment));
        builder.setMessage(activity.getString(R.string.MakePaymentMessage));
        builder.setPositiveButton(activity.getResources().getString(R.string.Continue));
        builder.setNegativeButton(activity.getResources().getString(R.string.Cancel));
        ActionDialog dialog = builder.build();
        // The check stops this object from being registered twice when the dialog is shown again
        // before an answer arrives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dialog.showReplacing(activity, activity.getSupportFragmentManager());
    }

    public void openPaymentLink(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppConfig.getInstance().getPaymentUrl()));
            activity.startActivity(intent);
        }
    }
}
