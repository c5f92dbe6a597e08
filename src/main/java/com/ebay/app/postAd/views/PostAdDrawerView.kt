/*
 * Shows a dismissible drawer with HTML text whose links are observed. A presenter built with
 * PostAdDrawerPreferences starts in init and works through the contract methods initViews and
 * hide. While its window is visible, the view is registered on the default EventBus, so
 * ToggleEvent queries reach the presenter. Taps on links post a LinkClickedEvent.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.postAd.events.LinkClickedEvent
import com.ebay.app.postAd.events.ToggleEvent
import com.ebay.app.postAd.views.attributes.PostAdDrawerPresenter
import com.ebay.app.postAd.views.drawer.PostAdDrawerPreferences
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostAdDrawerView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        ConstraintLayout(context, attrs, defStyle), PostAdDrawerPresenter.PostAdDrawerContract {
    private val presenter: PostAdDrawerPresenter = PostAdDrawerPresenter(this, PostAdDrawerPreferences())

    init {
        presenter.initialize()
    }

    override fun initViews() {
        View.inflate(context, R.layout.post_ad_drawer_view, this)
        val textView = findViewById<TextView>(R.id.post_ad_drawer_text)!!
        // Parsing the string as HTML lets it carry link spans, which SpanClickMovementMethod then
        // detects.
        textView.text = FormatUtils.fromHtml(resources.getString(R.string.GumtreeJobsPostingText))
        val drawerText = findViewById<TextView>(R.id.post_ad_drawer_text)!!
        // A LinkMovementMethod subclass is needed for ClickableSpan taps to be handled at all.
        drawerText.movementMethod = SpanClickMovementMethod
        val drawerCloseButton = findViewById<ImageView>(R.id.post_ad_drawer_close_button)!!
        drawerCloseButton.setOnClickListener(DrawerClickListener(this))
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    // Runs on the main thread. Events are delivered only while registered, and they are forwarded
    // only when the drawer is visible, so a hidden drawer ignores queries.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostAdCategorySelected(event: ToggleEvent) {
        if (visibility == View.VISIBLE) {
            presenter.onSearchQueryUpdate(event.text)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The isRegistered check prevents a second register call when VISIBLE is reported again,
        // because EventBus rejects registering the same subscriber twice.
        if (visibility == View.VISIBLE && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            EventBus.getDefault().unregister(this)
        }
    }

    // One stateless object is shared by every drawer instance.
    object SpanClickMovementMethod : LinkMovementMethod() {

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Converts the touch point into text-layout coordinates. For example, a tap at
                // x=120 with totalPaddingLeft=20 and scrollX=0 gives x=100.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                val link = buffer.getSpans(off, off, ClickableSpan::class.java)

                if (link.isNotEmpty()) {
                    // The event is posted and the touch still goes to super, so the span's own
                    // click handling also runs.
                    EventBus.getDefault().post(LinkClickedEvent())
                }
            }
            return super.onTouchEvent(widget, buffer, event)
        }
    }

    companion object {
        /**
         * Static accessor that exposes the private presenter from outside the class.
         */
        @JvmStatic
        fun getPresenter(view: PostAdDrawerView): PostAdDrawerPresenter = view.presenter
    }
}
