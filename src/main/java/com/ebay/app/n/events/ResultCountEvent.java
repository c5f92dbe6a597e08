package com.ebay.app.n.events;

/**
 * Received as a sticky event; RefineFragment removes it once the count has been handled.
 */
public class ResultCountEvent {
    private int count;

    public ResultCountEvent(int count) {
        this.count = count;
    }

    /*
    * @return Number of results for the current search
    */
    public int getCount() {
        return count;
    }
}
