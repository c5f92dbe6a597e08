/*
 * Builds an alert dialog whose reason list is filled asynchronously from DeleteReasonRepository
 * and answered on the main thread. The picked position indexes the reasons list. Delete stays
 * disabled until a reason is picked. Either button writes nothing or writes the answer into the
 * dialog's own arguments and then reports to the target fragment, if it is a ClickListener. The
 * pending request is disposed when the fragment is destroyed.
 */
package com.ebay.app.myAds.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.deletead.model.DeleteAdRequest;
import com.ebay.app.myAds.repositories.DeleteReasonRepository;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Asks why an ad is deleted: one of the reasons the API lists, a comment, and whether to tell the
 * buyers. The answer goes back, as "deleteReasonDialog", in the arguments the dialog was made with
 * ("deleteIdReason", "deleteReasonComment", "notifyOnDelete").
 */
public class DeleteReasonDialog extends BaseDialogFragment {

    /**
     * The reasons are kept in the order of the shown labels, so a clicked position indexes
     * straight into this list.
     */
    private final List<DeleteAdRequest> reasons = new ArrayList<>();
    /**
     * -1 means no reason is picked yet; it keeps Delete disabled and leaves deleteIdReason
     * unwritten.
     */
    private int checkedReason = -1;
    private Disposable reasonsRequest;

    public static DeleteReasonDialog newInstance(Bundle args, Fragment listener) {
        DeleteReasonDialog dialog = new DeleteReasonDialog();
        dialog.setArguments(args);
        dialog.setTargetFragment(listener, 0);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText comment = new EditText(getActivity());
        final CheckBox notifyBuyers = new CheckBox(getActivity());
        content.addView(comment);
        // When the config flag is off, the checkbox is never shown and stays unchecked, so
        // notifyOnDelete is written as false.
        if (AppConfig.getInstance().isNotifyBuyersOnDeleteEnabled()) {
            content.addView(notifyBuyers);
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.deleteAdTitle)
                .setSingleChoiceItems(new CharSequence[0], -1, null)
                .setView(content)
                .setPositiveButton(R.string.Delete, (d, which) -> {
                    Bundle args = getArguments();
                    if (checkedReason >= 0) {
                        // The reason is written only after a pick; otherwise any deleteIdReason
                        // already in the arguments is left as it was.
                        args.putString("deleteIdReason", reasons.get(checkedReason).getReason());
                    }
                    args.putString("deleteReasonComment", comment.getText().toString());
                    args.putBoolean("notifyOnDelete", notifyBuyers.isChecked());
                    notifyListener(DialogInterface.BUTTON_POSITIVE);
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> notifyListener(DialogInterface.BUTTON_NEGATIVE))
                .create();
        // The buttons exist only once the dialog is shown, so the enabled state is set here from
        // checkedReason. This covers reasons picked before the dialog appeared.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkedReason >= 0));
        reasonsRequest = DeleteReasonRepository.getInstance().getAdDeleteReasons()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showReasons(dialog, list), error -> showReasons(dialog, new ArrayList<>()));
        return dialog;
    }

    private void showReasons(AlertDialog dialog, List<DeleteAdRequest> list) {
        // The list is cleared before the new reasons are added, so a second delivery replaces the
        // first instead of appending to it.
        reasons.clear();
        reasons.addAll(list);
        List<String> labels = new ArrayList<>();
        for (DeleteAdRequest reason : reasons) {
            labels.add(reason.getBuyerId() != null ? reason.getBuyerId() : reason.getReason());
        }
        android.widget.ListView listView = dialog.getListView();
        listView.setAdapter(new android.widget.ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_single_choice, labels));
        listView.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            checkedReason = position;
            // This guards against a click before the dialog's buttons exist, when getButton
            // returns null.
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        });
    }

    private void notifyListener(int which) {
        Fragment target = getTargetFragment();
        // A target that is missing or not a ClickListener gets no answer, but the arguments have
        // already been written by then.
        if (target instanceof BaseDialogFragment.ClickListener) {
            ((BaseDialogFragment.ClickListener) target).onClick("deleteReasonDialog", which, getArguments());
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the request stops a late result from filling a dialog that is gone.
        if (reasonsRequest != null) {
            reasonsRequest.dispose();
        }
        super.onDestroy();
    }
}
