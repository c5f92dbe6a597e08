/*
 * Drives one row of selected images. It owns a presenter and sends row clicks to it through
 * DeleteClickListener. It carries out the presenter's requests by toggling the delete icon,
 * loading the file thumbnail with Glide, and passing removals to the adapter's callback.
 */
package com.ebay.app.postAd.activities.adapter.holder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.glide.RequestListeners
import com.drarotor.android.beta.R

import java.io.File

internal class SelectedImageViewHolder(private val rootView: View, private val removeCallback: (String) -> Unit) : RecyclerView.ViewHolder(rootView), SelectedImagePresenter.SelectedImageView {

    /**
     * The inflated layout must contain both ids, or the non-null assertion throws while the holder
     * is being built.
     */
    private val previewImage = rootView.findViewById<ImageView>(R.id.picturePreview)!!
    private val deleteButton = rootView.findViewById<ImageView>(R.id.deletePicture)!!
    /**
     * The presenter is created once per holder and reused when the holder is rebound to a
     * different path.
     */
    internal val presenter = SelectedImagePresenter(this)

    init {
        rootView.setOnClickListener(DeleteClickListener(this))
    }

    fun bindImagePath(imagePath: String) {
        presenter.setImagePath(imagePath);
    }

    override fun setDeleteVisible(visible : Boolean) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space.
        deleteButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onRemove(imagePath: String) {
        removeCallback.invoke(imagePath)
    }

    /**
     * Reads the file straight from disk each time, with disk caching turned off. The placeholder
     * shows until loading finishes, and the RequestListeners fade listener is used instead of
     * Glide's own animation.
     */
    override fun loadThumbnail(imagePath: String) {
        GlideApp
                .withApplicationContext(rootView.context)
                .loadFile(File(imagePath))
                .withDiskCacheStrategy(DiskCacheStrategy.NONE)
                .withListener(RequestListeners.createFadeInListener(previewImage, null))
                .withoutAnimation()
                .withPlaceholderId(R.drawable.additional_pics_dashed_border_button)
                .into(previewImage)
    }

}
