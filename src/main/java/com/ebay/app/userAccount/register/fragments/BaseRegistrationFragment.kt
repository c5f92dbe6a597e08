/*
 * Offsets the content of registration screens once their view exists. When drawerActivity is
 * present, the top margin of the view with id toolbarless_login_registration_base_layout is set to
 * StatusBarHeightUtil's content height for that activity's resources. Subclass layouts must
 * contain that id, or the non-null assertion throws.
 */
package com.ebay.app.userAccount.register.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.utils.StatusBarHeightUtil
import com.drarotor.android.beta.R

/**
 * Base fragment for functionality specific to registration fragments.
 */
abstract class BaseRegistrationFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (drawerActivity != null) {
            val fragmentLayout = view.findViewById<View>(R.id.toolbarless_login_registration_base_layout)!!
            // Only MarginLayoutParams carry a top margin; any other params leave the layout
            // unchanged.
            if (fragmentLayout.layoutParams is ViewGroup.MarginLayoutParams) {
                (fragmentLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    StatusBarHeightUtil.instance.getContentHeight(drawerActivity!!.resources)
            }
        }
    }

    override fun onDestroyView() = super.onDestroyView()
}
