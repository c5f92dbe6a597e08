/*
 * Describes one tutorial page by the drawable resource it shows.
 */
package com.ebay.app.tutorial;

public class TutorialPage {

    private int imageResId;

    public int getImageResId() {
        return imageResId;
    }
}
