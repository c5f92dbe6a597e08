/*
 * Maps both dialog buttons to the same action: closing the view.
 */
package com.ebay.app.gdpr.error

class GdprErrorDialogPresenter(private val view: GdprErrorView) {

    fun onCloseClicked() {
        view.close()
    }

    fun onGotItClicked() {
        view.close()
    }

}
