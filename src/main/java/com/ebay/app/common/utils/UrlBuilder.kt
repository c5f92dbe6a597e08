/*
 * Rebuilds a URL from its scheme, host, path and query. A missing scheme becomes https and a
 * missing host becomes empty.
 */
package com.ebay.app.common.utils

import java.net.URI

class UrlBuilder( originalUrl:String)
{
    private val uri = URI.create(originalUrl)

    private fun  host() = uri.host ?: ""

    private  fun getQueryPart() = if (uri.query != null)"?${uri.query}" else ""

    private  fun getSchemePrefix()= if (uri.scheme != null)"${uri.scheme}://" else "https://"

    fun getFullUrl(): String {
            val path = uri.path
            return "${getSchemePrefix()}${host()}$path${getQueryPart()}"
        }
    fun getImageUrl( imageIndex: Int): String {
            val path = uri.path
            // For example, path /img/abc_1.jpg with index 3 gives /img/abc_3.jpg. A path without
            // an underscore makes indexOf return -1, and substring throws.
            val base = path.substring(0, path.indexOf("_"))
            val imagePart = "${base}_$imageIndex.jpg"
            return "${getSchemePrefix()}${host()}$imagePart${getQueryPart()}"
        }


}
