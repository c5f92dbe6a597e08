/*
 * Collects fields through chainable setters. JvmName exposes them to Java as withId, withName and
 * withImageUrl, since setId would clash with the var's own setter.
 */
package com.belrevex.messageBox.models

class ConversationUserBuilder {
    var id: String = ""
    var name: String = ""
    var imageUrl: String = ""

    @JvmName("withId")
    fun setId(value: String) = apply { id = value }

    @JvmName("withName")
    fun setName(value: String) = apply { name = value }

    @JvmName("withImageUrl")
    fun setImageUrl(value: String) = apply { imageUrl = value }

    fun build() = ConversationUser(id, name, imageUrl)
}
