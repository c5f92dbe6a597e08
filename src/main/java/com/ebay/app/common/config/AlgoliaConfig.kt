/*
 * Resolves which Algolia app ID, key and index names the app uses. On construction, a subclass
 * fills the debug and production fields in initialiseKeys. selectKeys then copies one of those
 * sets into the private current fields. The public getters let Firebase remote config override
 * these current values, except for the key and index names while the production index is forced.
 * The companion holds one shared instance, which setInstance replaces.
 */
package com.ebay.app.common.config

import android.util.Log
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.StateUtils

/**
 * Holds the Algolia app ID, API key and index names. Subclasses supply the debug and production values in
 * [initialiseKeys]; which set is used depends on the build and on whether the production index is forced.
 *
 * The current configuration is available through the companion's instance.
 */
abstract class AlgoliaConfig {
    private class DefaultAlgoliaConfig : AlgoliaConfig() {
        override fun initialiseKeys() {}
    }

    /**
     * Set once by selectKeys and used as the default for the remote enable flag, so with no
     * default app ID, Algolia stays off unless remote config turns it on.
     */
    private var hasDefaultAppId = false

    private val stateUtils by lazy { StateUtils() }
    private val firebaseConfig by lazy { FirebaseRemoteConfigManager.getConfig() }
    var defaultAppIdValue: String = ""
        protected set

    /**
     * Debug-enabled settings turn Algolia off whatever the remote flag says.
     */
    fun isAlgoliaEnabled(): Boolean {
        return firebaseConfig.getBoolean(
            "bAlgoliaSDKEnabled",
            hasDefaultAppId
        ) && !AppSettings.getInstance().isDebugEnabled()
    }

    private var appId: String = ""
    /**
     * Unlike the key and index getters, the app ID stays open to remote override even when the
     * production index is forced.
     */
    fun getAppId(): String {
        return firebaseConfig.getString(
            "sAlgoliaAppID",
            appId
        )
    }

    // Remote values are ignored while the production index is forced
    private var appKey: String = ""
    fun getAppKey(): String {
        // When the production index is forced, takeIf yields null and the elvis falls back to the
        // locally selected key.
        return firebaseConfig.takeIf {
            !stateUtils.isEnableAlgoliaProdIndex()
        }?.getString(
            "sAlgoliaAppKey",
            appKey
        ) ?: appKey
    }

    private var indexName: String = ""
    fun getIndexName(): String {
        return firebaseConfig.takeIf {
            !stateUtils.isEnableAlgoliaProdIndex()
        }?.getString(
            "sAlgoliaIndex",
            indexName
        ) ?: indexName
    }

    private var moveXPromoIndexName: String = ""
    fun getMoveXPromoIndexName(): String {
        return firebaseConfig.takeIf {
            !stateUtils.isEnableAlgoliaProdIndex()
        }?.getString(
            "sAlgoliaMoveXPromoIndex",
            moveXPromoIndexName
        ) ?: moveXPromoIndexName
    }

    /**
     * These fields are declared above the init block, so their empty initialisers run before
     * initialiseKeys assigns them; a field moved below init would be reset to empty after the
     * subclass set it.
     */
    var debugAppKey: String = ""
        protected set

    var debugIndexName: String = ""
        protected set

    protected var debugMoveXIndexName: String = ""

    var productionAppKey: String = ""
        protected set

    var productionIndexName: String = ""
        protected set
    protected var productionMoveXIndexName: String = ""

    fun getMaxRecords(): Int {
        return 5
    }

    fun getMinRecords(): Int {
        return 1
    }

    protected abstract fun initialiseKeys()

    init {
        initialiseKeys()
        selectKeys()
    }

    /**
     * A forced production index wins; otherwise a debug build uses debug keys and any other build
     * uses production keys.
     */
    private fun selectKeys() {
        appId = defaultAppIdValue
        hasDefaultAppId = appId.isNotEmpty()

        if (stateUtils.isEnableAlgoliaProdIndex()) {
            useProductionKeys()
        } else {
            if (AppSettings.getInstance().isDebugBuild()) {
                useDebugKeys()
            } else {
                useProductionKeys()
            }
        }
    }

    private fun useDebugKeys() {
        Log.d("Algolia", "Algolia was initialised with debug keys")
        appKey = debugAppKey
        indexName = debugIndexName
        moveXPromoIndexName = debugMoveXIndexName
    }

    private fun useProductionKeys() {
        Log.d("Algolia", "Algolia was initialised with production keys")
        appKey = productionAppKey
        indexName = productionIndexName
        moveXPromoIndexName = productionMoveXIndexName
    }

    companion object {
        /**
         * Built eagerly, so its init runs selectKeys with every key empty.
         */
        private var instance: AlgoliaConfig = DefaultAlgoliaConfig()

        fun getInstance(): AlgoliaConfig {
            return instance
        }

        fun setInstance(config: AlgoliaConfig) {
            instance = config
        }
    }

    /**
     * Compares with the locally selected name, not the remotely overridden one from
     * getMoveXPromoIndexName; null never matches.
     */
    fun isMoveXPromoIndexName(indexName: String?): Boolean {
        return indexName == moveXPromoIndexName
    }
}
