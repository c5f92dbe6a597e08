/*
 * Value object for a feature order outcome: a numeric code, a title, a body and an optional
 * detail.
 */
package com.ebay.app.featurePurchase.events;

public class FeatureOrderResult {

    private int code;
    private String title;
    private String body;
    private String detail;

    /**
     * The three-argument form leaves detail null, which getDetail reports as an empty string.
     */
    public FeatureOrderResult(int code, String title, String body) {
        this(code, title, body, null);
    }

    public FeatureOrderResult(int code, String title, String body, String detail) {
        this.code = code;
        this.title = title;
        this.body = body;
        this.detail = detail;
    }

    public String getDetail() {
        return detail == null ? "" : detail;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    /**
     * Like getDetail, a null title reads as empty, but getBody has no such fallback.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }
}
