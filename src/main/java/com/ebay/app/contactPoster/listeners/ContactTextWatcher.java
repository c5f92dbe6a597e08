/*
 * After the base watcher's own handling, refreshes the fragment's quick replies on every edit of
 * the watched text.
 */
package com.ebay.app.contactPoster.listeners;

import android.text.Editable;

import com.ebay.app.common.utils.SimpleTextWatcher;

class ContactTextWatcher extends SimpleTextWatcher {
    final ReplyToAdFragment fragment;

    ContactTextWatcher(ReplyToAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        fragment.updateQuickReplies();
    }
}
