/*
 * Collects the image paths for an ad from camera shots and library picks, up to a slot count. It
 * drives a Fotoapparat camera for flash, lens and capture. After every change it pushes a padded
 * slot list and the add button state to PostImagesView. Captures are async: PictureTakenCallback
 * calls back into addThumbnail and updateAddEnabled once the file is saved.
 */
package com.ebay.app.postAd.activities.presenters

import com.ebay.app.common.utils.TimestampedFile
import com.ebay.app.imagepicker.image_library.Image

import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.selector.back
import io.fotoapparat.selector.front
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch

import java.io.File

class PostImagesPresenter(private val view: PostImagesView, private val camera: Fotoapparat, private val outputDir: File?, private val maxImages: Int, private val imageFileCreator: TimestampedFile = TimestampedFile(outputDir, "IMG_", "jpg")) {

    private var frontCamera = false
    private var flashEnabled = true
    private val imagePaths = mutableListOf<String>()

    // One entry per image slot, empty for slots without an image
    private fun buildPathList(): List<String> {
        // Pads or cuts the list to exactly maxImages entries; with maxImages 3 and paths [a], this
        // yields [a, "", ""].
        return (0 until maxImages).map { i -> imagePaths.getOrElse(i, { "" }) }
    }

    internal fun updateAddEnabled() {
        view.setAddEnabled(imagePaths.size < maxImages)
    }

    fun toggleFlash() {
        flashEnabled = !flashEnabled
        camera.updateConfiguration(if (flashEnabled) torch() else off(), CameraConfiguration.default())
    }

    fun takePicture() {
        // Once the list is full, the press is ignored and no loading state is shown.
        if (imagePaths.size < maxImages) {
            view.showLoading()
            capturePhotoTo(imageFileCreator.createFile())
        }
    }

    fun toggleCamera() {
        frontCamera = !frontCamera
        camera.switchTo(CameraConfiguration.default().withLensPosition(
                if (frontCamera) front() else back()
        ))
    }

    fun onPhotoSaved(thumbnailPath: String) {
        // A null output directory means photos cannot be stored, so the camera is reported as
        // unavailable.
        if (outputDir == null) {
            view.showNoCamera()
            view.setAddEnabled(false)
        } else {
            view.showPaths(buildPathList())
            view.showThumbnail(thumbnailPath)
            view.setAddEnabled(true)
        }
    }

    internal fun addThumbnail(path: String) {
        addPaths(listOf(path))
        // Selects the last entry. If the path was already present, this is whatever entry is last.
        view.selectItem(imagePaths.size - 1)
    }


    fun updateRemaining() {
        view.showRemaining(maxImages - imagePaths.size)
    }

    private fun addPaths(list: List<String>) {
        // Skips paths already held, so [a] plus [a, b] gives [a, b]. There is no cap here: extra
        // entries are cut off only by buildPathList and submitPaths.
        list.filterNot { images ->
            images in imagePaths
        }
                .let {
            imagePaths.addAll(it)
            view.showPaths(buildPathList())
        }
    }

    private fun capturePhotoTo(file: File) {
        camera.takePicture().saveToFile(file).whenDone(PictureTakenCallback(this, file))
    }

    fun removePath(path: String) {
        if (imagePaths.contains(path)) {
            imagePaths.remove(path)
            view.showPaths(buildPathList())
        }
        // Runs even when the path was not present, so the add button state is always refreshed.
        updateAddEnabled()
    }

    fun submitPaths() {
        // Hands over at most maxImages paths, in the order they were added.
        view.onPathsSubmitted(imagePaths.take(maxImages))
    }

    fun addImages(libraryImages: List<Image>) {
        libraryImages.map { image ->
            image.finalPath
        }.let {
            addPaths(it)
        }
    }

    interface PostImagesView {

        fun selectItem(number: Int)

        fun onPathsSubmitted(paths: List<String>)

        fun showNoCamera()

        fun showPaths(paths: List<String>)

        fun showRemaining(maxImages: Int)

        fun setAddEnabled(enabled: Boolean)

        fun showThumbnail(thumbnailPath: String)

        fun showLoading()

    }


}
