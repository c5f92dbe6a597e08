/*
 * Renders one image message in a conversation list and forwards user input to an
 * ImageMessageViewHolderPresenter, which calls back through the ImageMessageView,
 * ProfileImageHolder and MessageStatusHolder methods to fill in the layout. Construction registers
 * the holder as a lifecycle observer and subscribes click streams on the image and the bubble.
 * Every one of those subscriptions goes into one CompositeDisposable, which onDestroy releases.
 * bind hands each item to the presenter, which then drives dimming, timestamps, status,
 * clickability and image loading. The message image is masked with the bubble's own background
 * drawable, so it takes the bubble's shape.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.bitmap.MaskTransformation
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.extensions.loadImage
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.layouts.BaseMessageLayout
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageBoxItem
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.style.MessageBoxMessageStyle
import com.belrevex.messageBox.style.image.ImageViewStyle
import com.belrevex.messageBox.MessageBoxRouter
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import android.widget.ImageView
import java.util.concurrent.TimeUnit

class ImageMessageViewHolder(
    private val layout: BaseMessageLayout,
    val context: Context,
    private val router: MessageBoxRouter = MessageBox.requireInstance().messageBoxProvider.router
) : BaseMessageViewHolder(layout.createContextView(context)),
    ImageMessageView, ProfileImageHolder, MessageStatusHolder, LifecycleAwareView, DisposableHolder {

    override val disposable = CompositeDisposable()
    /**
     * Created lazily on first use, when a click arrives or bind is called, and given this holder
     * as its view.
     */
    override val presenter: ImageMessageViewHolderPresenter by lazy { ImageMessageViewHolderPresenter(this) }

    /**
     * Runs once per holder, so the click subscriptions made here last until onDestroy disposes
     * them rather than being renewed for each bound item.
     */
    init {
        observeLifecycle()
        bindListeners()
    }

    private fun bindListeners() {
        bindLayoutClick()
        bindImageClick()
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(this)
    }

    private fun bindImageClick() {
        // Only the first image tap in any one-second window reaches the presenter, and further
        // taps within that second are dropped.
        layout.messageImage.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribeOnNext { presenter.onImageClick() }
            .addTo(disposable)
    }

    private fun bindLayoutClick() {
        // Unlike image taps, bubble taps are not throttled.
        layout.constraintLayout.clicks()
            .subscribeOnNext { presenter.onLayoutClick() }
            .addTo(disposable)
    }

    override fun loadImage(url: String) {
        this.loadProfileImage(url)
    }

    override val style: MessageBoxMessageStyle get() = layout.style

    override val styleConfig: ImageViewStyle
        get() = layout.style.messageProfileImageView

    override fun setDimmed(dimmed: Boolean) {
        // When dimmed, the image is drawn at 0.7 alpha and the send progress bar shows; when
        // undimmed, full opacity returns and the bar hides.
        layout.messageImage.alpha = if (dimmed) 0.7f else 1.0f
        layout.sendProgressBar.setVisible(dimmed)
    }

    override fun setTimeStamp(timeStampText: String) {
        layout.timeStamp.text = timeStampText
    }

    override fun setTimeStampVisible(visible: Boolean) {
        layout.timeStamp.setVisible(visible)
    }

    override fun onDestroy() {
        // Click subscriptions are stopped before LifecycleAwareView's own teardown runs.
        dispose()
        super<LifecycleAwareView>.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super<LifecycleAwareView>.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super<LifecycleAwareView>.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super<LifecycleAwareView>.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super<LifecycleAwareView>.onStop()
    }

    override fun openUrl(url: String) {
        router.openUrl(context, url)
    }

    override fun loadMessageImage(url: String) {
        // Reads the android:background attribute from the message style resource, so the drawable
        // that paints the bubble also serves as the mask; getResourceId returns -1 when the style
        // does not set it.
        val attrs = intArrayOf(android.R.attr.background)
        val ta = context.obtainStyledAttributes(style.message, attrs)
        val messageBackgroundResId = ta.getResourceId(0, -1)
        // A TypedArray must be recycled after reading, so the resource id is copied out first.
        ta.recycle()

        // Glide applies the mask as a bitmap transformation, showing the style's placeholder while
        // loading and its failed drawable if the load errors.
        val requestOptions = RequestOptions.bitmapTransform(
            MaskTransformation(
                ContextCompat.getDrawable(
                    context,
                    messageBackgroundResId
                )
            )
        )
            .placeholder(style.messageImage.placeholderDrawable)
            .error(style.messageImage.failedDrawable)

        layout.messageImage.loadImage(url, requestOptions)
    }

    override val statusImageView get() = layout.messageStatus

    override fun <T : MessageBoxItem> bind(data: T) {
        presenter.bind(data)
    }

    override fun setStatus(state: State, sender: MessageSender) {
        updateStatus(state, sender)
    }

    override val clicks: Observable<Unit> get() {
        return profileImageView.clicks()
    }

    override fun openProfile(user: ConversationUser) {
        router.openUserProfile(context, user)
    }

    override val profileImageView: ImageView get() {
        return layout.profileImage
    }

    override fun setLayoutClickable(clickable: Boolean) {
        layout.constraintLayout.isClickable = clickable
    }

    override fun setImageClickable(clickable: Boolean) {
        layout.messageImage.isClickable = clickable
    }
}
