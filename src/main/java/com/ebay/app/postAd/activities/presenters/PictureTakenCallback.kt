package com.ebay.app.postAd.activities.presenters

import io.fotoapparat.result.h

import java.io.File

internal class PictureTakenCallback(private val presenter: PostImagesPresenter, private val file: File) : h<Unit> {

    /**
     * Adds the saved file's path and selects it, then refreshes whether more images can be added.
     */
    override fun a(result: Unit) {
        presenter.addThumbnail(file.absolutePath)
        presenter.updateAddEnabled()
    }

}
