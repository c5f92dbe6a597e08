/*
 * Holds a string key and two Integer values, set only by the constructor and read through getters;
 * either Integer may be null.
 */
package com.ebay.app.contactPoster.data;

public class ContactIds {

    private String key;
    private Integer first;
    private Integer second;

    public ContactIds(String key, Integer first, Integer second) {
        this.key = key;
        this.first = first;
        this.second = second;
    }

    public String getKey() {
        return key;
    }

    public Integer getSecond() {
        return second;
    }

    public Integer getFirst() {
        return first;
    }
}
