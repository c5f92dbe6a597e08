/*
 * Shows the ad tied to the current conversation as a row: a cropped image at the start, a title of
 * up to two lines and a one-line price at the end, over a white background with a selectable
 * ripple. The three init blocks run in declaration order: the first sets the background, the
 * second creates and adds the child views from the ad view style, and the third lays them out and
 * registers the view as a lifecycle observer. onStart subscribes to the current conversation and
 * binds each emitted ad, and onStop clears every subscription held in disposables.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.applyStyleSize
import com.belrevex.messageBox.extensions.loadImage
import com.belrevex.messageBox.extensions.neverError
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.extensions.throttleClicks
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.style.MessageBoxAdViewStyle
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.dip
import org.jetbrains.anko.themedImageView
import org.jetbrains.anko.themedTextView

class ConversationAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.instance
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleAwareView {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        context.obtainStyledAttributes(
            intArrayOf(R.attr.selectableItemBackground)
        ).apply {
            // The theme attribute is resolved to a drawable before recycle(), because the
            // TypedArray must not be read after it is recycled.
            val selectableRipple = ContextCompat.getDrawable(context, getResourceId(0, 0))
            recycle()
            // White base layer with the selectable item ripple on top
            val layers = Array(2) { if (it == 0) ColorDrawable(Color.WHITE) else selectableRipple }
            background = LayerDrawable(layers)
        }
    }

    /**
     * Lazy, so the style is first looked up in the second init block below, which means
     * MessageBox.instance is already read while this view is being constructed.
     */
    private val style: MessageBoxAdViewStyle by lazy {
        MessageBox.instance.messageBoxProvider.style.messageBoxAdViewStyle
    }

    private lateinit var conversationAdImage: ImageView
    private val titleView: TextView
    private val priceView: TextView

    /**
     * Holds the conversation subscription and every click subscription added in
     * bindConversationAd; clear() in onStop keeps it usable for new subscriptions on the next
     * onStart, which dispose() would not.
     */
    private val disposables = CompositeDisposable()

    init {
        val imageStyle = style.conversationAdImage.style
        conversationAdImage = themedImageView(imageStyle) {
            // Each child needs an id because the constraint set in the next init block connects
            // views by id.
            id = R.id.mb_id_conversationAdImage
            scaleType = ImageView.ScaleType.CENTER_CROP
        }.apply { applyStyleSize(imageStyle) }
        titleView = themedTextView(style.conversationAdTitle) {
            id = R.id.mb_id_conversationAdTitle
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }
        priceView = themedTextView(style.conversationAdPrice) {
            id = R.id.mb_id_conversationAdPrice
            maxLines = 1
        }
    }

    init {
        // This must run after the children are added above; dip(8) converts 8 dp to pixels, for
        // example 16 px at density 2.0.
        applyConstraintSet {
            conversationAdImage {
                connect(
                    START to START of PARENT_ID margin dip(8),
                    TOP to TOP of PARENT_ID margin dip(8),
                    BOTTOM to BOTTOM of PARENT_ID margin dip(8)
                )
            }
            // The title sits between the image end and the price start, and horizontalBias 0 keeps
            // it on the start side of that space.
            titleView {
                connect(
                    START to END of conversationAdImage margin dip(8),
                    TOP to TOP of PARENT_ID margin dip(6),
                    END to START of priceView margin dip(8)
                )
                horizontalBias = 0.0f
                visibility = View.VISIBLE
            }
            priceView {
                connect(
                    TOP to TOP of titleView,
                    END to END of PARENT_ID margin dip(8)
                )
                horizontalBias = 0.0f
                verticalBias = 0.0f
                visibility = View.VISIBLE
                defaultHeight = ConstraintSet.MATCH_CONSTRAINT_WRAP
            }
        }
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Binding runs on the main thread because bindConversationAd sets image, text and click
     * handling on views.
     */
    override fun onStart() {
        currentConversationSupplier.currentConversation()
            .neverError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ad ->
                bindConversationAd(ad)
            }
            .addTo(disposables)
    }

    /**
     * Disposes the conversation subscription and all click subscriptions, so nothing is bound or
     * opened while stopped.
     */
    override fun onStop() {
        disposables.clear()
    }

    /**
     * Runs once per emitted ad, and each call adds one more click subscription to disposables.
     * Image errors and loading show the drawables from the image style, and a throttled click
     * anywhere on the row opens the details for this ad's id.
     */
    private fun bindConversationAd(ad: ConversationAd) {
        val requestOptions = RequestOptions()
            .error(style.conversationAdImage.failedDrawable)
            .placeholder(style.conversationAdImage.placeholderDrawable)
        conversationAdImage.loadImage(ad.imageUrl, requestOptions)
        titleView.text = ad.title
        priceView.text = ad.price

        clicks()
            .throttleClicks()
            .subscribeOnNext {
                MessageBox.instance.messageBoxProvider.router
                    .openAdDetails(context, ad.id)
            }
            .addTo(disposables)
    }
}
