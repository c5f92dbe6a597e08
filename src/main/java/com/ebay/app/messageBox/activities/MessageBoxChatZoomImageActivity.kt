/*
 * Shows one chat image in its own drawer-based screen. launch stores the image URL under
 * "imageUrl" in a Bundle and puts that Bundle into the intent as the "args" extra.
 * getInitialFragment passes the activity's arguments, when there are any, to a ZoomImageFragment.
 * The action bar gets an empty title, and the title is updated again on every resume.
 */
package com.ebay.app.messageBox.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.messageBox.fragments.ZoomImageFragment
import com.drarotor.android.beta.R

class MessageBoxChatZoomImageActivity : BaseDrawerActivity() {

    override fun getActivityLayoutResId(): Int {
        return R.layout.mb_chat_zoom_image_activity
    }

    override fun atTopLevelScreen(): Boolean {
        return false
    }

    override fun getInitialFragment(): BaseFragment? {
        val f = ZoomImageFragment()
        if (arguments != null) {
            f.arguments = arguments
        }
        return f
    }

    override fun getActivityTitle(): String {
        return ""
    }

    override fun configureSupportActionBar() {
        // When there is no toolbar, the action bar setup is skipped.
        mActionBarToolbar?.apply {
            setSupportActionBar(this)
            val ab = supportActionBar
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled)
                ab.setHomeButtonEnabled(isHomeButtonEnabled)
                ab.setDisplayShowTitleEnabled(isShowTitleEnabled)
                updateActionBarTitle()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateActionBarTitle()
    }

    companion object {
        fun launch(context: Context, imageUrl: String) {
            val args = Bundle()
            args.putString("imageUrl", imageUrl)
            // The intent targets the application context, while the caller's context starts it.
            val imageIntent = Intent(CoreApplication.getInstance(), MessageBoxChatZoomImageActivity::class.java)
            imageIntent.putExtra("args", args)
            context.startActivity(imageIntent)

        }
    }
}
