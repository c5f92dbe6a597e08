/*
 * The single callback GdprErrorDialogPresenter uses to close the dialog.
 */
package com.ebay.app.gdpr.error

interface GdprErrorView {
    fun close()
}
