/*
 * Builds the text values that go with analytics events as key=value pairs, most of them ending in
 * ';' so that results from several methods can be joined into one string. Each method is static
 * and stands alone, and several return an empty string when their input does not qualify.
 */
package com.ebay.app.common.analytics;

import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.PlayServicesStatus;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.postAd.models.DraftAd;

import java.util.List;

public class AnalyticsParams {
    /**
     * Joins three Play Services values into "versionName=…;versionCode=…;status=…". The last pair
     * has no trailing semicolon.
     */
    public static String versionParams() {
        StringBuilder eventValueBuilder = new StringBuilder();
        eventValueBuilder.append(String.format("versionName=%s;", PlayServicesStatus.getVersionName()));
        eventValueBuilder.append(String.format("versionCode=%s;", PlayServicesStatus.getVersionCode()));
        eventValueBuilder.append(String.format("status=%s", PlayServicesStatus.getInstance().getErrorString()));
        return eventValueBuilder.toString();
    }

    /**
     * Numbers the features from 1 in list order, and each pair ends in ';'. Items named A and B
     * give "ftr1=A;ftr2=B;". A null or empty list gives "".
     */
    public static String purchasableItemsParams(List<PurchasableItem> items) {
        StringBuilder eventValueBuilder = new StringBuilder();
        if (items != null) {
            int count = 1;
            for (PurchasableItem item : items) {
                eventValueBuilder.append(String.format("ftr%s=%s;", count, item.getName()));
                count++;
            }
        }
        return eventValueBuilder.toString();
    }

    public static String errorParam(String error) {
        return String.format("error=%s", error);
    }

    /**
     * The label is the error code, followed by " - message" only when the message is non-null. For
     * example, code 401 with message "Denied" gives "error=401 - Denied".
     */
    public static String errorParamFromResponse(ApiError error) {
        String extra = "";
        String message = error.getMessage();

        if (message != null) {
            extra = String.format(" - %s", message);
        }

        String errorLabel = error.getErrorCode() + extra;
        return errorParam(errorLabel);
    }

    public static String addressInputParam(DraftAd.AddressInputType addressInputType) {
        StringBuilder eventValueBuilder = new StringBuilder();
        // UNKNOWN yields an empty string. The argument must not be null, because equals is called
        // on it.
        if (!addressInputType.equals(DraftAd.AddressInputType.UNKNOWN)) {
            eventValueBuilder.append(String.format("addressinput=%s", addressInputType));
        }
        return eventValueBuilder.toString();
    }

    public static String precannedMessageParam(Integer precannedId, String precannedMessage) {
        StringBuilder eventValueBuilder = new StringBuilder();
        // Needs both a non-empty message and a non-null id, yet only the message is written. The
        // id comes from precannedIdParam, which starts with ';' so it can be appended, for example
        // ";PrecannedId=3".
        if (!TextUtils.isEmpty(precannedMessage) && precannedId != null) {
            eventValueBuilder.append("PrecannedMessage=").append(precannedMessage);
        }
        return eventValueBuilder.toString();
    }

    public static String precannedIdParam(Integer index) {
        if (index == null) {
            return "";
        }
        return ";PrecannedId=" + index;
    }

    public static String attachmentsParam(boolean hasAttachments) {
        AppConfig.getInstance().userAccountProvider();
        StringBuilder eventValueBuilder = new StringBuilder();
        // The pair is written only when the config's userAccountProvider flag is true; otherwise
        // the result is "".
        if (AppConfig.getInstance().userAccountProvider()) {
            eventValueBuilder.append("attachments=").append(hasAttachments ? "1" : "0").append(";");
        }
        return eventValueBuilder.toString();
    }

    public static String documentFailParam(String eventAction, String url, String documentStorage, String errorMessage) {

        // The file type is the text after the last dot in the url, so "files/report.pdf" gives
        // "pdf". A url with no dot gives the whole url.
        String fileType = url.split("\\.")[url.split("\\.").length - 1];
        StringBuilder eventValueBuilder = new StringBuilder();
        eventValueBuilder.append("filetype=").append(fileType).append(";");
        eventValueBuilder.append("storage=").append(documentStorage).append(";");
        // The error pair is added only for the "AddDocumentFail" action.
        if ("AddDocumentFail".equals(eventAction)) {
            eventValueBuilder.append("error=").append(errorMessage).append(";");
        }

        return eventValueBuilder.toString();
    }
}
