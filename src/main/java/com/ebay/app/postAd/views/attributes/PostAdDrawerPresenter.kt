package com.ebay.app.postAd.views.attributes

import com.ebay.app.postAd.views.drawer.PostAdDrawerPreferences

/**
 * The drawer over the post screen that points job posters elsewhere: shown until the user closes
 * it or chooses a category.
 */
class PostAdDrawerPresenter(private val view: PostAdDrawerContract, private val preferences: PostAdDrawerPreferences) {

    interface PostAdDrawerContract {
        fun initViews()
        fun hide()
    }

    fun initialize() {
        if (preferences.isDrawerEnabled()) {
            view.initViews()
        } else {
            view.hide()
        }
    }

    fun onSearchQueryUpdate(categoryId: String?) {
        if (!categoryId.isNullOrEmpty()) {
            view.hide()
        }
    }

    fun onDrawerClicked() {
        preferences.disableDrawer()
        view.hide()
    }
}
