package com.ebay.app.userAccount.register.fragments

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Gives the touched view focus, so the registration page's fields can take the keyboard; the touch
 * itself goes on to the view. Stateless, so one instance serves any view.
 */
internal object TouchConsumer : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus()
        }
        return false
    }
}
