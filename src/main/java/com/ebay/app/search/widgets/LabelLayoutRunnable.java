/*
 * Posted from the distance view's constructor so the labels are laid out once the seek bar has a
 * measured width. It asks for six intervals, which gives seven labels.
 */
package com.ebay.app.search.widgets;

class LabelLayoutRunnable implements Runnable {
    final LocationSearchMaxDistanceView view;

    LabelLayoutRunnable(LocationSearchMaxDistanceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.layoutLabels(6);
    }
}
