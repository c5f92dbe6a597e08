/*
 * Lists delivery states; UploadingImageMessage starts at PENDING by default.
 */
package com.belrevex.messageBox.models

enum class State {
    PENDING,
    DELIVERED,
    READ,
    FAILED,
    SENT,
    ;

    companion object
}
