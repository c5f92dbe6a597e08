/*
 * When run, scrolls the image scroller horizontally to its container's right edge.
 */
package com.ebay.app.postAd.views

internal class ImageScrollRunnable(private val scroller: PostAdImageScroller) : Runnable {
    override fun run() {
        scroller.setScrollX(PostAdImageScroller.getContainer(scroller).right)
    }
}
