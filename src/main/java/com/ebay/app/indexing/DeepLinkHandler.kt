package com.ebay.app.indexing

import android.os.Bundle

/**
 * A Route in the parsing phase. Clients should push the keys from the parameter and their content
 * from this route into the intent.
 */
interface DeepLinkHandler {

    /**
     * An empty companion lets extension members be declared and called as DeepLinkHandler.name.
     */
    companion object

    /**
     * The flags that should be OR-ed together to be used in the Intent
     * creation phase.
     */
    fun getFlags(): Int?

    /**
     * The arguments to be used in the intent creation phase.
     * @return the arguments to be packed into the intent
     */
    fun getExtras(): Bundle

    /**
     * Whether the destination could be recognized from the parameters passed
     * into the link consumption application.
     */
    fun isRecognized(): Boolean

    /**
     * The host literal from the Uri
     */
    fun getHost(): String
}
