package com.ebay.app.messageBox.models;

/**
 * A clickable part of a message: where it starts and ends in the text, where it leads (SEARCH or
 * EXTERNAL) and the search parameters or URL.
 */
public class MBMessageNavigationLink {
    private String clickableDestinationType;
    private String clickableParameters;
    private Integer clickableSpanStart;
    private Integer clickableSpanEnd;

    public MBMessageNavigationLink(String type, String parameters, Integer start, Integer end) {
        clickableDestinationType = type;
        clickableParameters = parameters;
        clickableSpanStart = start;
        clickableSpanEnd = end;
    }

    public String getClickableDestinationType() {
        return clickableDestinationType;
    }

    public String getClickableParameters() {
        return clickableParameters;
    }

    public Integer getClickableSpanStart() {
        return clickableSpanStart;
    }

    public Integer getClickableSpanEnd() {
        return clickableSpanEnd;
    }

    @Override
    public String toString() {
        return "MBMessageNavigationLink(" + clickableDestinationType + ", " + clickableParameters + ", "
                + clickableSpanStart + ", " + clickableSpanEnd + ")";
    }
}
