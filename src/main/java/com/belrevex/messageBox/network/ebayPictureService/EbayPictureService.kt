package com.belrevex.messageBox.network.ebayPictureService

import android.net.Uri
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.TextSanitizer
import io.reactivex.Single
import java.io.File

/**
 * Uploads chat photos to the picture service and tells the photo links in message texts.
 */
class EbayPictureService private constructor() : TextSanitizer {

    override fun sanitize(text: String): String = text.trim()

    /**
     * A web link to a jpg, png, gif or webp picture.
     */
    override fun isValid(text: String): Boolean {
        val uri = Uri.parse(sanitize(text))
        val path = uri.path?.lowercase() ?: return false
        return (uri.scheme == "http" || uri.scheme == "https") &&
                IMAGE_EXTENSIONS.any { path.endsWith(it) }
    }

    /**
     * Gives the link of the uploaded photo.
     */
    fun upload(uri: Uri): Single<String> = Single.create { emitter ->
        val file = File.createTempFile("chatImage", ".jpg", MessageBox.instance.messageBoxProvider.application.cacheDir)
        try {
            val input = MessageBox.instance.messageBoxProvider.application.contentResolver.openInputStream(uri)
                ?: throw IllegalArgumentException("Cannot read $uri")
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            val upload = uploader ?: throw IllegalStateException("No picture uploader was set")
            upload(file).doFinally { file.delete() }.subscribe(emitter::onSuccess, emitter::onError)
        } catch (e: Throwable) {
            file.delete()
            throw e
        }
    }

    companion object {
        private val IMAGE_EXTENSIONS = listOf(".jpg", ".jpeg", ".png", ".gif", ".webp")

        /**
         * Set by the app: sends a photo file to the picture service and gives the photo's link.
         */
        var uploader: ((File) -> Single<String>)? = null

        fun create() = EbayPictureService()
    }
}
