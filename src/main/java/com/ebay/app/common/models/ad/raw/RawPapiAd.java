/*
 * Mirrors the JSON API's ad object for Gson: each field's JSON key comes from its SerializedName,
 * and the nested Price, Address, Picture and Attribute classes model the sub-objects and arrays.
 * No field has an initializer, so any key absent from a response is null after parsing, including
 * the lists and maps. AdToRawAdMapper fills these fields, and uses the nested classes' argument
 * constructors, when it builds a post or a draft.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * An ad as the JSON API sends and takes it (search results, posting, the draft). Every part may be
 * missing; a draft holds only what the user entered so far.
 */
public class RawPapiAd {
    @SerializedName("id")
    public String id;

    @SerializedName("userId")
    public String userId;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("locationId")
    public String locationId;

    @SerializedName("locationName")
    public String locationName;

    @SerializedName("adType")
    public String adType;

    @SerializedName("status")
    public String status;

    /**
     * AdToRawAdMapper creates this only when a price type or amount exists; a currency alone
     * leaves it null.
     */
    @SerializedName("price")
    public Price price;

    /**
     * Sent apart from price, as a plain string, so it may be set while price is null.
     */
    @SerializedName("highestPrice")
    public String highestPrice;

    @SerializedName("priceFrequency")
    public String priceFrequency;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("posterContactName")
    public String posterContactName;

    @SerializedName("address")
    public Address address;

    /**
     * Holds one entry per picture with a JSON API URL; AdToRawAdMapper drops pictures without one.
     */
    @SerializedName("pictures")
    public List<Picture> pictures;

    /**
     * AdToRawAdMapper adds only attributes with a non-empty selected option.
     */
    @SerializedName("attributes")
    public List<Attribute> attributes;

    /**
     * Dates are kept as the strings the API sends; nothing here parses them.
     */
    @SerializedName("creationDate")
    public String creationDate;

    @SerializedName("startDate")
    public String startDate;

    @SerializedName("endDate")
    public String endDate;

    @SerializedName("modificationDate")
    public String modificationDate;

    @SerializedName("rank")
    public String rank;

    @SerializedName("viewCount")
    public String viewCount;

    @SerializedName("features")
    public List<String> features;

    @SerializedName("links")
    public Map<String, String> links;

    /**
     * Keyed by each contact method's value string, as AdToRawAdMapper converts it, with on or off
     * as the Boolean.
     */
    @SerializedName("contactMethods")
    public Map<String, Boolean> contactMethods;

    /**
     * When posting, a copy of the ad's price options map.
     */
    @SerializedName("priceOptions")
    public Map<String, String> priceOptions;

    public static class Price {
        @SerializedName("amount")
        public String amount;

        @SerializedName("currencyIsoCode")
        public String currencyIsoCode;

        @SerializedName("priceType")
        public String priceType;
    }

    public static class Address {
        @SerializedName("fullAddress")
        public String fullAddress;

        @SerializedName("street")
        public String street;

        @SerializedName("city")
        public String city;

        @SerializedName("state")
        public String state;

        @SerializedName("zipCode")
        public String zipCode;

        @SerializedName("latitude")
        public String latitude;

        @SerializedName("longitude")
        public String longitude;
    }

    /**
     * A picture, by the URL of its default size.
     */
    public static class Picture {
        @SerializedName("url")
        public String url;

        public Picture() {
        }

        public Picture(String url) {
            this.url = url;
        }
    }

    public static class Attribute {
        @SerializedName("name")
        public String name;

        @SerializedName("value")
        public String value;

        @SerializedName("label")
        public String label;

        public Attribute() {
        }

        /**
         * Used for posting, where label stays null.
         */
        public Attribute(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
