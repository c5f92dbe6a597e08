package com.ebay.app.common.utils

import java.io.File

/**
 * Generates files given a directory, a prefix and a file extension, appending the timestamp to make the file unique.
 *
 * @param directory the directory where the file will be stored.
 * @param prefix the prefix that will come before the timestamp in the filename.
 * @param extension the file extension.
 *
 */
class TimestampedFile(private val directory: File?,
                      private val prefix: String,
                      private val extension: String) {

    /**
     * Creates a new file using the given directory, prefix and extension, plus the
     * timestamp to make it unique.
     */
    fun createFile(): File {
        // Names are unique only per millisecond. Two calls within the same millisecond give the
        // same name, e.g. "IMG_<millis>.jpg".
        val timestamp = System.currentTimeMillis()
        val imageFileName = "$prefix$timestamp.$extension"

        // With a null directory the file path is just the bare name.
        return File(directory, imageFileName)
    }

}
