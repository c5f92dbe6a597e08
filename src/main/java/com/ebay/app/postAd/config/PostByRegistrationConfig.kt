package com.ebay.app.postAd.config

/**
 * Denotes the category ids that users are required to be registered in order to post an ad in
 */
abstract class PostByRegistrationConfig {

    /**
     * Checks whether a categoryId requires the user to be registered before they can post an ad in it
     * @return True if registration is required in given category id
     */
    abstract fun isEligible(categoryId: String): Boolean

    /**
     * Never requires registration, for any category id, including an empty one.
     */
    private class EmptyPostByRegistrationConfig : PostByRegistrationConfig() {
        override fun isEligible(categoryId: String) = false
    }

    /**
     * Built lazily on first access and then shared by all callers.
     */
    companion object {

        /**
         * An instance for the case there are no post by registration categories
         */
        val empty: PostByRegistrationConfig by lazy { EmptyPostByRegistrationConfig() }
    }
}
