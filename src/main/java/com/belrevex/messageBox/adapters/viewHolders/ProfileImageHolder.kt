/*
 * Supplies default profile-image behaviour for view holders. loadProfileImage either shows the
 * image through an ImageLoader and subscribes to its clicks, or hides the view and clears the
 * loader. Click subscriptions are added to the implementer's disposable, so they end when it is
 * disposed.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.view.View
import android.widget.ImageView
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.autoDispose
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.style.image.ImageViewStyle
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

interface ProfileImageHolder : DisposableHolder {

    val clicks: Observable<Unit>
    val styleConfig: ImageViewStyle
    val profileImageView: ImageView
    val actions: ProfileImageActions

    /**
     * The default ImageLoader wraps profileImageView and is created anew on each call unless one
     * is passed in.
     */
    fun loadProfileImage(profileUri: String, imageLoader: ImageLoader = ImageLoader(profileImageView)) {
        if (hasProfileImage(profileUri)) {
            showProfileImage(profileUri, imageLoader)
            bindClicks()
        } else {
            showPlaceholder(imageLoader)
        }
    }

    private fun showProfileImage(profileUri: String, imageLoader: ImageLoader) {
        profileImageView.setVisibility(View.VISIBLE)
        // The failed and placeholder drawables come from the style. A blank uri reaches this call
        // only when a placeholder drawable is set.
        imageLoader.load(
            profileUri,
            styleConfig.failedDrawable,
            styleConfig.placeholderDrawable
        )
    }

    private fun bindClicks() {
        // Only the first click in each second is forwarded to actions.onProfileClick().
        clicks
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOnNext { actions.onProfileClick() }
            .autoDispose(disposable)
    }

    // A blank uri still shows the image view when a placeholder drawable is configured
    private fun hasProfileImage(profileUri: String): Boolean =
        profileUri.isNotBlank() || styleConfig.placeholderDrawable != 0

    private fun showPlaceholder(imageLoader: ImageLoader) {
        // GONE, unlike INVISIBLE, means the image takes no space in the layout.
        profileImageView.setVisibility(View.GONE)
        imageLoader.clear()
    }
}
