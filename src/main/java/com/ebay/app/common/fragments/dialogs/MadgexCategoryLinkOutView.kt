/*
 * A clickable row that, when tapped, hands the tap to CategoryLinkOutPresenter. The presenter
 * calls back openUrl with a string resource id, which this view turns into an ACTION_VIEW intent.
 */
package com.ebay.app.common.fragments.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ebay.app.common.fragments.dialogs.presenter.CategoryLinkOutPresenter
import com.drarotor.android.beta.R

class MadgexCategoryLinkOutView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), CategoryLinkOutPresenter.LinkOutListener {
    /**
     * This is declared before the init block, so it already exists when the click listener below
     * is set. Kotlin runs initializers in declaration order.
     */
    private val presenter = CategoryLinkOutPresenter(this)

    init {
        LayoutInflater.from(context).inflate(R.layout.filter_dialog_click_out_category_view, this, true)
        setOnClickListener { presenter.onLinkOutClick() }
    }

    override fun openUrl(urlResId: Int) {
        val openBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlResId)))
        context.startActivity(openBrowserIntent)
    }
}
