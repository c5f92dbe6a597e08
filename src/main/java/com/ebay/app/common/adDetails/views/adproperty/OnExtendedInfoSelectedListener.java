/*
 * Callback that receives the ExtendedInfo whose label was clicked; ExtendedInfoOpener implements
 * it.
 */
package com.ebay.app.common.adDetails.views.adproperty;

import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

public interface OnExtendedInfoSelectedListener
{
    public void onExtendedInfoSelected(ExtendedInfo extendedInfo);
}
