package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.BaseActivity;
import com.drarotor.android.beta.R;

/**
 * A fragment displaying a message when a network failure occurs.
 */
public class NetworkFailureDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * An interface for notifying users of events.
	 */
	public static interface NetworkFailureListener {
		/**
		 * Called when the user clicks OK.
		 * 
		 * @param callbackObject An object specified in {@link NetworkFailureDialog#newInstance} that can be used to represent this instance.
		 */
		void onNetworkFailureDialogClick(Bundle callbackObject);
	}
	
	private String listenerTag;
	private String message;
	private Bundle callbackObject;
	
	/**
	 * The host activity takes precedence here. The tagged fragment is looked up only when the
	 * activity is not a listener.
	 */
	private NetworkFailureListener getListener() {
		NetworkFailureListener listener = null;
		if (getActivity() instanceof NetworkFailureListener) {
			listener = (NetworkFailureListener) getActivity();
		}
		if (listenerTag != null && listener == null) {
			Fragment f = getFragmentManager() != null ? getFragmentManager().findFragmentByTag(listenerTag) : null;
			if (f != null && f instanceof NetworkFailureListener) {
				listener = (NetworkFailureListener) f;
			}
		}
		return listener;
	}
	
	/**
	 * The listener is notified before dismissing, and it receives the callback bundle given to
	 * newInstance, which may be null.
	 */
	private void notifyAndDismiss() {
		NetworkFailureListener listener = getListener();
		if (listener != null) {
			listener.onNetworkFailureDialogClick(callbackObject);
		}
		dismiss();
	}
	
	/**
	 * Creates a new instance of NetworkFailureDialog.
	 * 
	 * @param message The message to show, or null to show the default message.
	 * @param callbackObject An object to be associated with this instance. It will be returned to the listener in onNetworkFailureDialogClick.
	 * @param tag The tag identifying the listener for user responses.
	 * @return A new instance of NetworkFailureDialog.
	 */
	public static NetworkFailureDialog newInstance(String message, Bundle callbackObject, String tag) {
		NetworkFailureDialog instance = new NetworkFailureDialog();
		Bundle args = new Bundle();
		args.putString("message", message);
		args.putBundle("callbackObject", callbackObject);
		args.putString("listener", tag);
		instance.setArguments(args);
		return instance;
	}

	/**
	 * The cast requires the host activity to be a BaseActivity. The retry callback runs on every
	 * dismissal.
	 */
	@Override
	public void dismiss() {
		((BaseActivity)getActivity()).onRetryDialogDismiss();
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.done) {
			notifyAndDismiss();
		} 
	}

	/**
	 * Not cancelable, so the dialog closes only through the done button. Arguments are read under
	 * the keys written by newInstance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
		setCancelable(false);
		
		Bundle args = getArguments();
		message = args.getString("message");
		callbackObject = args.getBundle("callbackObject");
		listenerTag = args.getString("listener");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rv = inflater.inflate(R.layout.network_failure_dialog_fragment, container, false);

		((TextView) rv.findViewById(R.id.title)).setText(R.string.NetworkFailureTitle);
		((TextView) rv.findViewById(R.id.message)).setText(getString(R.string.NoNetworkError));
		TextView tv = (TextView) rv.findViewById(R.id.message);

		// A null or empty message keeps the default failure message set above.
		if (!TextUtils.isEmpty(message)) {
			tv.setText(message);
		}

		Button done = (Button) rv.findViewById(R.id.done);
		done.setText(R.string.NetworkFailureOk);
		done.setAllCaps(true);
		done.setOnClickListener(this);
		rv.findViewById(R.id.cancel).setVisibility(View.GONE);
		
		return rv;
	}
}
