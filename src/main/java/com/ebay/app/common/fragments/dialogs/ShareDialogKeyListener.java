package com.ebay.app.common.fragments.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * A key listener for the share dialog
 */
class ShareDialogKeyListener implements DialogInterface.OnKeyListener {

	final ShareDialog dialog;
	
	ShareDialogKeyListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Consumes the back key. The dialog is not cancelable, so this is the only back-key path, and
	 * it logs an app or ad cancel event depending on fromAd.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		//If we pressed the back key, which means the user doesn't want to share, log the cancellation
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
	    	this.dialog.dismiss();
	    	if (!this.dialog.fromAd) {
		    	this.dialog.googleAnalyticsTrackSocial(null, "ShareAppCancel", null);
	    	} 
	    	else {
	    		this.dialog.googleAnalyticsTrackSocial(null, "ShareAdCancel", this.dialog.trackingBundle);
	    	}
	    	return true;
	     }

		return false;
	}

}
