/*
 * Keeps one row's state: binding a path resets it to unselected and loads its thumbnail. After
 * that, the first click shows the delete marker and the next click asks for removal. Every visible
 * effect goes out through SelectedImageView.
 */
package com.ebay.app.postAd.activities.adapter.holder

class SelectedImagePresenter(private val view: SelectedImageView) {
    private var selected: Boolean = false
    /**
     * This must be set through setImagePath before any click, or reading it throws.
     */
    private lateinit var imagePath: String

    fun setImagePath(imagePath : String) {
        this.imagePath = imagePath;
        selected = false
        view.setDeleteVisible(selected)
        view.loadThumbnail(imagePath)
    }

    // A first click shows the delete marker, a second click removes the image
    fun onItemClicked() {
        // Empty paths mark slots that hold no image, so a click on them does nothing.
        if (imagePath.isNotEmpty()) {
            if (selected) view.onRemove(imagePath) else setSelected(!selected);
        }
    }

    private fun setSelected(value : Boolean) {
        selected = value
        view.setDeleteVisible(selected)
    }

    interface SelectedImageView {
        fun setDeleteVisible(visible: Boolean)
        fun onRemove(imagePath: String)
        fun loadThumbnail(imagePath: String)
    }

}
