/*
 * Holds the title and page list that TutorialView reads from a tutorial.
 */
package com.ebay.app.tutorial;

import java.util.List;

public class MaterialTutorial {

    public String getTitle() {

        return null;
    }

    List<TutorialPage> getPages() {

        return null;
    }

}
