/*
 * Builds comma-separated summary strings for an ad being posted: an address-and-contact summary, a
 * plain location text, and a details summary of ad type plus attribute selections. Each public
 * method reads fields from the Ad, appends the non-empty parts to a StringBuilder, and calls
 * appendSeparator so that ", " only ever falls between parts. Whether email and phone appear
 * depends on PostAdConfig flags and StateUtils contact choices, both supplied through the
 * constructor.
 */
package com.ebay.app.postAd.utils;

import android.text.TextUtils;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.postAd.config.PostAdConfig;

public class AdSummaryBuilder {

    private LocationCache locationManager;
    private PostAdConfig postAdConfig;
    private StateUtils stateUtils;


    public AdSummaryBuilder() {
        this(LocationCache.getInstance(), PostAdConfig.getInstance(), new StateUtils());
    }

    /**
     * The no-argument constructor passes the shared LocationCache and PostAdConfig instances and a
     * new StateUtils; this one accepts any replacements.
     */
    protected AdSummaryBuilder(LocationCache locationManager, PostAdConfig configManager, StateUtils stateUtils) {
        this.locationManager = locationManager;
        this.postAdConfig = configManager;
        this.stateUtils = stateUtils;
    }

    public String getAddressSummary(Ad ad) {
        StringBuilder sb = new StringBuilder();

        String street = ad.getFullAddress();
        String postCode = ad.getAddressZipCode();
        String phone = ad.getPhoneNumber();
        String id = ad.getLocationId();
        String email = ad.getPosterEmail();
        // The poster email wins, and the user's account email is used only when the poster email
        // is empty.
        if (TextUtils.isEmpty(email)) {
            email = ad.getUserEmail();
        }
        String contactName = ad.getPosterContactName();

        if (!TextUtils.isEmpty(street)) {
            sb.append(street);
        }

        // A location name replaces the street only when no street is set, shipping is visible and
        // the ad has a location id.
        if (TextUtils.isEmpty(street) && PostAdConfig.getInstance().isShippingVisible() && !TextUtils.isEmpty(id)) {
            sb.append(locationManager.getLocation(id).getName());
        }

        // The postcode is skipped when the street already contains it, so "1 Main St 2000" with
        // postcode "2000" is not repeated; a null street skips it too, while an empty street lets
        // it through.
        if (!TextUtils.isEmpty(postCode) && street != null && !street.contains(postCode)) {
            appendSeparator(sb);
            sb.append(postCode);
        }

        // Parts are appended in a fixed order: street or location name, postcode, email, contact
        // name, phone.
        if (!TextUtils.isEmpty(email) && canShowEmail()) {
            appendSeparator(sb);
            sb.append(email);
        }

        if (!TextUtils.isEmpty(contactName)) {
            appendSeparator(sb);
            sb.append(contactName);
        }

        if (!TextUtils.isEmpty(phone) && canShowPhone()) {
            appendSeparator(sb);
            sb.append(phone);
        }

        return sb.toString();
    }

    public String getLocationText(Ad ad) {
        StringBuilder sb = new StringBuilder();

        String street = ad.getFullAddress();
        String id = ad.getLocationId();


        if (!TextUtils.isEmpty(street)) {
            // Unlike getAddressSummary, the location name here is a plain fallback for an empty
            // street with no config check.
            sb.append(street);
        } else if (!TextUtils.isEmpty(id)) {
            sb.append(locationManager.getLocation(id).getName());
        }

        return sb.toString();
    }

    private boolean canShowEmail() {
        // Email is shown when payment is not visible, or else only when the user chose email
        // contact.
        return !postAdConfig.isPaymentVisible() || stateUtils.isUseEmailContact();
    }

    private boolean canShowPhone() {
        // Phone is hidden whenever extra fields are visible; otherwise it follows the email rule
        // using the phone contact choice.
        return !postAdConfig.isExtraFieldsVisible() && (!postAdConfig.isPaymentVisible() || stateUtils.isUsePhoneContact());
    }

    private void appendSeparator(StringBuilder sb) {
        // No separator goes before the first part, so appending "A" and then "B" gives "A, B"
        // rather than ", A, B".
        if(!sb.toString().isEmpty()) {
            sb.append(", ");
        }
    }

    public String getDetailsSummary(Ad ad, CategoryPostMetadata metaData) {
        String adType;
        StringBuilder builder = new StringBuilder();
        // A null ad type is matched as "OFFERED".
        if (ad.getAdType() == null) {
            adType = "OFFERED";
        } else {
            adType = ad.getAdType();
        }

        if (metaData.isAdTypeSupported()) {
            // The first supported value matching the ad type supplies its localized label; with no
            // match nothing is added for the type.
            for (SupportedValue adTypeSupported : metaData.getAdTypes()) {
                if (adType.equals(adTypeSupported.value)) {
                    builder.append(adTypeSupported.localizedLabel);
                    break;
                }
            }
        }

        for (AttributeData data : ad.getAttributeDataList()) {
            String selectionText = null;
            // Preview display data is preferred; a DATETIME attribute without it gets its selected
            // option reformatted through FormatUtils.refreshServerDate.
            if (data.getPreviewDateDisplayData() != null && !TextUtils.isEmpty(
                    data.getPreviewDateDisplayData())) {
                selectionText = data.getPreviewDateDisplayData();
            } else if (TextUtils.isEmpty(data.getPreviewDateDisplayData())
                    && data.getType() == AttributeData.AttributeType.DATETIME) {
                selectionText = FormatUtils.refreshServerDate(data.getSelectedOption());
            }

            // The raw selected option is the last fallback, which also covers a reformatted date
            // that came back empty.
            if (TextUtils.isEmpty(selectionText)) {
                selectionText = data.getSelectedOption();
            }

            // Attributes with nothing selected are left out; each other one renders as "Label:
            // option display".
            if (!TextUtils.isEmpty(selectionText)) {
                appendSeparator(builder);
                builder.append(data.getDisplayString());
                builder.append(": ");
                builder.append(data.getOptionDisplayFromOption(selectionText));
            }
        }
        return builder.toString();
    }


}
