package com.ebay.app.contactPoster.listeners;

import android.text.Editable;

import com.ebay.app.common.utils.SimpleTextWatcher;

/**
 * Added after a refused send: every edit checks the form again, so the field errors follow what
 * the user fixes.
 */
class FormTextWatcher extends SimpleTextWatcher {
    final ReplyToAdFragment fragment;

    FormTextWatcher(ReplyToAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        fragment.validateForm();
    }
}
