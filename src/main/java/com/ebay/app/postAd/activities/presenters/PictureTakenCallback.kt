/*
 * Runs when a photo save finishes. A non-null result adds the file as a thumbnail, and the add
 * button state is refreshed in either case.
 */
package com.ebay.app.postAd.activities.presenters

import io.fotoapparat.result.WhenDoneListener

import java.io.File

internal class PictureTakenCallback(private val presenter: PostImagesPresenter, private val file: File) : WhenDoneListener<Unit> {

    override fun whenDone(it: Unit?) {
        if (it != null) {
            presenter.addThumbnail(file.absolutePath)
        }
        presenter.updateAddEnabled()
    }

}
