/*
 * Holds the A/B test list loaded from AppConfig and a set of label strings, and offers filtered
 * views of those tests by type. The list is loaded once on first access, and refresh replaces it
 * and merges each test's non-blank label into the set. A reload never removes a label; only
 * removeAbLabel does. getUsablePtgs gathers ptg values from tests that implement
 * DfpTrackingAbTest, and getAbLabelsSummary puts an optional ptg override in front of the labels.
 * Label access and refresh lock on the object, but the filtered getters read abTests without the
 * lock.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.DeprecatedFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseTestId
import com.ebay.app.common.config.AppConfig
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

object AbTestManager : AbTestPtgSource {
    /**
     * The initial load does not sync labels, so abLabelList holds only manually added labels until
     * refresh runs.
     */
    private var abTests = loadAbTests()
    private var ptgOverride = ""
    private val abLabels: MutableSet<String> by lazy { mutableSetOf() }

    @Synchronized
    private fun syncAbLabels() {
        // Null and blank labels are skipped, and the set merges duplicates.
        abLabels.addAll(abTests.map { it.abLabel() }.filterNotNull().filter { it.isNotBlank() })
    }

    private fun loadAbTests() = AppConfig.getInstance().abTests

    // ab labels set
    override val abLabelList: List<String>
        /**
         * Returns a snapshot copy, so callers can iterate it without holding the lock while other
         * threads add or remove labels.
         */
        @Synchronized get() = abLabels.toList()

    @Synchronized
    fun addAbLabel(label: String?) {
        if (!label.isNullOrBlank()) {
            abLabels.add(label)
        }
    }

    @Synchronized
    fun removeAbLabel(label: String?) {
        if (!label.isNullOrBlank()) {
            abLabels.remove(label)
        }
    }

    // get info
    override val firebaseTests: List<BaseFirebaseAbTest>
        get() = abTests.filterIsInstance<BaseFirebaseAbTest>()

    override val deprecatedFirebaseTests: List<DeprecatedFirebaseAbTest>
        get() = abTests.filterIsInstance<DeprecatedFirebaseAbTest>()

    override val deprecatedBaseKeys: List<String>
        get() = deprecatedFirebaseTests.map { it.baseKey }

    /**
     * Keeps only Firebase tests the user is in some group of, and skips those whose testId is
     * EMPTY.
     */
    val firebaseTestIds: List<FirebaseTestId>
        get() = abTests
            .filter { it.isInAnyTestGroup() }
            .filterIsInstance<BaseFirebaseAbTest>()
            .filter { it.testId != FirebaseTestId.EMPTY }
            .map { it.testId }

    override val firebaseKeys: List<String>
        get() = firebaseTests.map { it.firebaseKey }

    // reload
    fun reload() {
        refresh()
    }

    @Synchronized
    override fun refresh() {
        abTests = loadAbTests()
        syncAbLabels()
    }

    @Synchronized
    override fun getUsablePtgs(dfpParamData: SponsoredAdParams): Set<String> {
        // Blank ptgs are dropped, and the Set merges tests that report the same ptg.
        return abTests
            .filterIsInstance<DfpTrackingAbTest>()
            .filter { it.usePtgValue(dfpParamData) }
            .map { it.getPtg() }
            .filter { !it.isNullOrBlank() }
            .toSet()
    }

    // ab labels summary
    fun getAbLabelsSummary(): String {
        val ptgNonEmpty = ptgOverride.takeIf { it.isNotEmpty() }
        // Ends the override with exactly one semicolon, so "p1" and "p1;" both become "p1;". For
        // example, with labels [a, b] the summary is "p1;a;b". With no labels it is "p1;", and
        // with an empty override it is just "a;b".
        val ptgString = ptgNonEmpty?.removeSuffix(";")?.plus(";") ?: ""
        val abString = abLabelList.joinToString(";")
        return ptgString + abString
    }

    fun setPtgOverride(ptg: String?) {
        ptgOverride = ptg ?: ""
    }

    fun getPtgOverride() = ptgOverride

    // deprecated tests
    override fun findDeprecatedByBaseKey(baseKey: String): DeprecatedFirebaseAbTest? {
        return deprecatedFirebaseTests.find { it.baseKey == baseKey }
    }

    override fun findFirebaseTestByKey(firebaseKey: String): BaseFirebaseAbTest? {
        return firebaseTests.find { it.firebaseKey == firebaseKey }
    }
}
