/*
 * Shows the apps that can handle a share intent and sends the intent to the one the user taps.
 * onCreate reads the full text, short text, ad HTML and ad link from the intent extras. On a tap,
 * buildShareIntent swaps the ad link in each text for a per-app tagged link, and Twitter targets
 * get the short text. Analytics events for begin, attempt and cancel each come in an app or ad
 * variant chosen by fromAd; the cancel event is sent by ShareDialogKeyListener.
 */
package com.ebay.app.common.fragments.dialogs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ebay.app.common.adapters.ShareListAdapter;
import com.ebay.app.common.analytics.TrackingBundle;
import com.ebay.app.common.utils.ShareUtils;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * Used for displaying a list of available share choices.
 */
public class ShareDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

	/**
	 * Set from the intent's SHARE_FROM_KEY extra; selects the ad variant of every analytics event
	 * and is read by ShareDialogKeyListener.
	 */
	boolean fromAd = false;
	private String shareText;
	private String shortShareText;
	private String shareAdHtml;
	private String shareAdLink;
	TrackingBundle trackingBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent argsIntent = getArguments().getParcelable("Intent");
		shareAdHtml = argsIntent.getStringExtra("sharedAdHtml");
		shortShareText = argsIntent.getStringExtra("ShortShareText");
		shareText = argsIntent.getStringExtra(Intent.EXTRA_TEXT);
		shareAdLink = argsIntent.getStringExtra("sharedAdLink");
		
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.share_list_fragment, container, false);
		
		ListView listView = (ListView) v.findViewById(R.id.list);
		TextView titleTextView = (TextView) v.findViewById(R.id.title);

		titleTextView.setText(getArguments().getString("Title"));
		
		PackageManager packageManager = getActivity().getPackageManager();

		// Lists every activity that can take the share intent, in the order the package manager
		// returns them.
		List<ResolveInfo> shareIntents = packageManager.queryIntentActivities((Intent)getArguments().getParcelable("Intent"), 0);
		ListAdapter listAdapter = new ShareListAdapter(getActivity(), shareIntents);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		// The back key is handled by ShareDialogKeyListener, which dismisses the dialog and logs
		// the cancel.
		getDialog().setOnKeyListener(new ShareDialogKeyListener(this));

		if (!fromAd) {
			this.googleAnalyticsTrackSocial(null, "ShareAppBegin", null);
		}
		else {
			this.googleAnalyticsTrackSocial(null, "ShareAdBegin", this.trackingBundle);
		}
		
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResolveInfo resolveInfo = (ResolveInfo) parent.getItemAtPosition(position);
		
		Intent shareIntent = buildShareIntent(resolveInfo);
		
		String platformName = resolveInfo.loadLabel(getActivity().getPackageManager()).toString();
		
		if (!fromAd) {
			googleAnalyticsTrackSocial(platformName, "ShareAppAttempt", null);
		}
		else {
			this.googleAnalyticsTrackSocial(platformName, "ShareAdAttempt", this.trackingBundle);
		}
		
		// Targets the chosen activity directly, making the intent explicit.
		shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);

        // Packages whose name contains twitter get the short text in place of the full text, when
        // a short text exists.
        if(resolveInfo.activityInfo.packageName.contains("twitter")) {
            String twitterShareText = shortShareText;
            if(twitterShareText != null) {
                shareIntent.removeExtra(Intent.EXTRA_TEXT);
                shareIntent.putExtra(Intent.EXTRA_TEXT, twitterShareText);
                shareIntent.removeExtra("ShortShareText");
            }
        }

		// Starts the activity only if the intent still resolves; the dialog is dismissed either
		// way.
		if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null)
			getActivity().startActivity(shareIntent);

		this.dismiss();
	}

    private Intent buildShareIntent(ResolveInfo resolveInfo) {

		Intent shareIntent = getArguments().getParcelable("Intent");

		// When addUtmForApp gives a link, every occurrence of the plain ad link in the HTML, short
		// text and full text is replaced by it: text "See L" with result L2 becomes "See L2". The
		// sharedAdLink extra is set to the result even when it is null.
		String shareLinkWithUtm = ShareUtils.addUtmForApp(shareAdLink, resolveInfo);
	    if (shareIntent != null) {
	    	if (shareLinkWithUtm != null) {
		    	String newShareUrl = shareAdHtml.replace(shareAdLink, shareLinkWithUtm);
		    	shareIntent.putExtra("sharedAdHtml", newShareUrl);
                if (shortShareText != null) {
                    newShareUrl = shortShareText.replace(shareAdLink, shareLinkWithUtm);
                    shareIntent.putExtra("ShortShareText", newShareUrl);
                }
                newShareUrl = shareText.replace(shareAdLink, shareLinkWithUtm);
                shareIntent.putExtra(Intent.EXTRA_TEXT, newShareUrl);
	    	}

	    	shareIntent.putExtra("sharedAdLink", shareLinkWithUtm);
	    }
        return shareIntent;
    }

	public static ShareDialog newInstance(Intent shareIntent, String title, String defaultEmailText) {
		return newInstance(shareIntent, title, defaultEmailText, null);
	}

	/**
	 * Not cancelable, so the back key reaches ShareDialogKeyListener, which logs the cancellation.
	 * The share texts are read from the intent's extras in onCreate.
	 */
	public static ShareDialog newInstance(Intent shareIntent, String title, String defaultEmailText, TrackingBundle trackingBundle) {
		ShareDialog instance = new ShareDialog();
		Bundle args = new Bundle();
		args.putParcelable("Intent", shareIntent);
		args.putString("Title", title);
		instance.setArguments(args);
		instance.setCancelable(false);
		
		instance.setTrackingBundle(trackingBundle);

		// fromAd comes from the intent's SHARE_FROM_KEY extra, and is false when that extra is
		// absent.
		instance.setFromAd(shareIntent.getBooleanExtra("SHARE_FROM_KEY", false));

		return instance;
	}

	private void setFromAd(boolean fromAd) {
		this.fromAd = fromAd;
	}
	
	private void setTrackingBundle(TrackingBundle trackingBundle) {
		this.trackingBundle = trackingBundle;
	}
}
