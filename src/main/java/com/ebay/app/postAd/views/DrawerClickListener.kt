/*
 * Forwards any click to the drawer view's presenter as onDrawerClicked, whichever view was
 * clicked.
 */
package com.ebay.app.postAd.views

import android.view.View

internal class DrawerClickListener(private val drawerView: PostAdDrawerView) : View.OnClickListener {
    override fun onClick(view: View?) {
        PostAdDrawerView.getPresenter(drawerView).onDrawerClicked()
    }
}
