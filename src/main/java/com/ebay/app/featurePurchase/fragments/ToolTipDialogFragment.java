/*
 * Shows a tooltip dialog whose layout resource id and screen position come from its arguments
 * bundle. newInstance stores both values; onCreateView inflates that layout, wires the dismiss
 * button, moves the window and tints the root view. showSafely closes any tooltip already shown
 * under the same tag before showing a new one. dismissExisting removes a tooltip only when it is
 * the last fragment in the manager.
 */
package com.ebay.app.featurePurchase.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * Modified version of BaseDialogFragment to present a custom popup;
 * coordinates (used for positioning) are specified in pixels
 */
public class ToolTipDialogFragment extends BaseDialogFragment {

	/**
	 * Argument keys; newInstance writes the values, and getViewId and applyLocation read them
	 * back.
	 */
	public static String VIEW_ID_KEY = "toolTipViewId";
	public static String LOCATION_KEY = "toolTipLocation";
	private ImageButton dismissButton;

	private int getViewId() {
		return getArguments().getInt(VIEW_ID_KEY);
	}

	/**
	 * With CENTER gravity, params.x and params.y act as pixel offsets from the screen centre
	 * rather than absolute coordinates. The location array needs at least two entries.
	 */
	private void applyLocation() {
		getDialog().getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		int[] location = getArguments().getIntArray(LOCATION_KEY);
		params.x = location[0];
		params.y = location[1];
		getDialog().getWindow().setAttributes(params);
	}

	/**
	 * viewId must be a layout resource, since onCreateView inflates it.
	 */
	public static ToolTipDialogFragment newInstance(int viewId, int[] location) {
		ToolTipDialogFragment fragment = new ToolTipDialogFragment();
		Bundle args = new Bundle();
		args.putInt(VIEW_ID_KEY, viewId);
		args.putIntArray(LOCATION_KEY, location);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.toolTipStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(getViewId(), container, false);

		dismissButton = (ImageButton) rootView.findViewById(R.id.toolTipDismissButton);
		dismissButton.setOnClickListener(new DismissOnClickListener(this));

		// A DialogFragment creates its dialog before onCreateView, so getDialog() is available
		// here.
		applyLocation();
		applyStatusBarColor(rootView);

		return rootView;
	}

	private void applyStatusBarColor(View rootView) {
		ViewUtils.tintBackgroundWithColor(rootView, R.color.primaryDark);
	}

	/**
	 * Nothing is shown when fragmentManager is null. A fragment of another type under the same tag
	 * is left in place.
	 */
	public void showSafely(Activity activity, FragmentManager fragmentManager, String tag) {
		if (fragmentManager != null) {
			Fragment currentFragment = fragmentManager.findFragmentByTag(tag);
			if (currentFragment != null) {
				// close existing tooltip with the same tag
				if (currentFragment instanceof ToolTipDialogFragment) {
					((ToolTipDialogFragment) currentFragment).dismiss();
				}
			}

			show(activity, fragmentManager, tag);
		}
	}

	/**
	 * Only the last fragment in the list is examined, and only an exact ToolTipDialogFragment
	 * class match is removed, not a subclass. executePendingTransactions applies the removal
	 * before this method returns.
	 */
	public static void dismissExisting(FragmentManager fragmentManager) {
		// Try to remove the DialogFragment.
		List<Fragment> listFragmentsStack = fragmentManager.getFragments();
		if (!listFragmentsStack.isEmpty()) {
			Fragment fragment = listFragmentsStack.get(listFragmentsStack.size() - 1);
			if (fragment != null && fragment.getClass().equals(ToolTipDialogFragment.class)) {
				FragmentTransaction transition = fragmentManager.beginTransaction();
				transition.remove(fragment);
				transition.commit();
				fragmentManager.executePendingTransactions();
			}
		}
	}

}
