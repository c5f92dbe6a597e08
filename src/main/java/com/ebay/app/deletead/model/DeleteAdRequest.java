/*
 * Models the body of a "delete-ad" XML request, which Simple XML serialises from the annotated
 * reason, comment and notifyBuyers fields. An instance is built either from a reason and buyer id,
 * or from a Bundle of screen arguments, where the app config decides whether the notify flag is
 * set.
 */
package com.ebay.app.deletead.model;

import android.os.Bundle;

import com.ebay.app.common.config.AppConfig;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Element;

@Root(name = "delete-ad")
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
public class DeleteAdRequest {

    @Element(required = false)
    private String reason;

    @Element(required = false)
    private String comment;

    @Element(required = false)
    private Boolean notifyBuyers;

    private String buyerId;

    public DeleteAdRequest(String reason, String buyerId){
        this.reason = reason;
        this.buyerId = buyerId;
        // The comment element is set to an empty string instead of being left null.
        this.comment = "";
    }

    public String getReason() {
        return reason;
    }

    public String getBuyerId(){ return buyerId; }

    public DeleteAdRequest(Bundle args) {
        reason = args.getString("deleteIdReason");
        comment = args.getString("deleteReasonComment");
        if (AppConfig.getInstance().isNotifyBuyersOnDeleteEnabled()) {
            // When the config flag is off, notifyBuyers stays null, and because the element is not
            // required it is left out of the XML.
            notifyBuyers = args.getBoolean("notifyOnDelete", false);
        }
    }
}
