package com.ebay.app.home.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ebay.app.common.push.BadgeFormatter
import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The count of unread notifications in the home feed header, shown while it is above zero.
 */
class NotificationBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var subscription: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscription = NotificationCenterRepository.getInstance().getBadgeCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setCount(it.toInt()) }, { setCount(0) })
    }

    override fun onDetachedFromWindow() {
        subscription?.dispose()
        super.onDetachedFromWindow()
    }

    private fun setCount(count: Int) {
        text = BadgeFormatter.formatBadgeCount(count)
        visibility = if (count > 0) VISIBLE else INVISIBLE
    }
}
