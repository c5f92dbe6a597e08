/*
 * Ties one ExtendedInfo to its label view, so a click reports that exact item to the listener
 * given to ExtendedInfoViewBuilder.addExtendedInfos, such as ExtendedInfoOpener.
 */
package com.ebay.app.common.adDetails.views.adproperty;

import android.view.View;

import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

class ExtendedInfoItemClickListener implements View.OnClickListener {

    final ExtendedInfoViewBuilder builder;
    final OnExtendedInfoSelectedListener listener;
    final ExtendedInfo info;

    ExtendedInfoItemClickListener(ExtendedInfoViewBuilder builder, OnExtendedInfoSelectedListener listener, ExtendedInfo info) {
        this.builder = builder;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        listener.onExtendedInfoSelected(info);
    }
}
