/*
 * Makes itself visible only while ConversationRepository reports DataSource.DISK. It follows
 * dataSourceObservable between onStart and onStop of the hosting lifecycle.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.belrevex.messageBox.R
import com.belrevex.messageBox.models.DataSource
import com.belrevex.messageBox.repositories.ConversationRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Shown while the conversations come from the device because the service can't be reached.
 */
class OfflineModeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), LifecycleAwareView {

    private var subscription: Disposable? = null

    init {
        id = R.id.mb_id_offlineModeView
        setText(R.string.mb_string_offline_mode)
        visibility = View.GONE
        // Registers during init, so the view must be created in a context that leads to a
        // LifecycleOwner, or the lifecycle lookup throws. onDestroy removes the observer.
        lifecycle.addObserver(this)
    }

    override fun onStart() {
        subscription = ConversationRepository.instance.dataSourceObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { visibility = if (it == DataSource.DISK) View.VISIBLE else View.GONE }
    }

    override fun onStop() {
        // Stops updates while the host is stopped; the next onStart subscribes again and replaces
        // the reference.
        subscription?.dispose()
    }
}
