/*
 * Shows one image full screen. start packs the image path into the launching intent, onCreate
 * reads it back under the same key and loads it with Glide into a plain image view, and a tap on
 * the image closes the screen.
 */
package com.belrevex.messageBox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Shows a chat photo on the whole screen; the default of the router when the app gives none.
 */
class FullScreenImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this)
        // Scales the whole image to fit the view and keeps its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        setContentView(imageView)
        Glide.with(this).load(intent.getStringExtra(EXTRA_IMAGE_PATH)).into(imageView)
        imageView.setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_IMAGE_PATH = "image_path"

        fun start(context: Context, imagePath: String) {
            context.startActivity(Intent(context, FullScreenImageActivity::class.java).putExtra(EXTRA_IMAGE_PATH, imagePath))
        }
    }
}
