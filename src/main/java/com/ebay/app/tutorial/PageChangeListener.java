/*
 * Keeps TutorialView's current page index in step with the pager and recolors the indicator dots
 * whenever a page is selected. Scroll progress and scroll state are ignored.
 */
package com.ebay.app.tutorial;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TutorialView view;

    PageChangeListener(TutorialView view) {
        this.view = view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the content update, so later next, previous and cancel actions use the new
        // index.
        view.currentPage = position;

        view.setContentForPage(position);
    }
}
