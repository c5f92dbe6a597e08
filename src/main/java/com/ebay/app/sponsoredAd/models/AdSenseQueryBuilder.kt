/*
 * Assembles a single AdSense search query string from ad, keyword, category, location and
 * attribute values collected through chained setters. Each build method takes its pieces as
 * default arguments computed at call time from the builder's current state. keywordFor,
 * locationFor and attributesFor decide which inputs each page kind may use, buildCategoryName
 * resolves the category text through the category cache, and dedupeAttribute drops a keyword that
 * already appears among the attributes. The AFS flag then picks the word order, and normalizeQuery
 * tidies the joined string. Setters must run before the build call, because nothing is read until
 * then.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.category.CategoryCache
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.config.AdSenseConfig

/**
 * Builds an AdSense query String from the values set
 */
class AdSenseQueryBuilder
@JvmOverloads constructor(
    // AdSenseConfig to choose the query format
    private val adSenseConfig: AdSenseConfig = AdSenseConfig.getInstance(),
    private val categoryRepository: CategoryCache = CategoryCache.getInstance()
) {

    // Starts as "0", and setAd restores "0" when the ad or its category is null, while
    // setCategoryId stores "" for null. The value is both looked up in the category cache and
    // compared with the root id in buildCategoryName.
    private var categoryId: String = "0"
    private var adTitle: String = ""
    private var locationName: String = ""
    private var keyword: String = ""
    private var attributes: List<String> = ArrayList()
    private var suppressKeyword: Boolean = false

    fun setCategoryId(categoryId: String?): AdSenseQueryBuilder {
        this.categoryId = categoryId ?: ""
        return this
    }

    fun setKeyword(keyword: String?): AdSenseQueryBuilder {
        this.keyword = keyword ?: ""
        return this
    }

    fun setAttributes(attributes: List<String>): AdSenseQueryBuilder {
        this.attributes = attributes
        return this
    }

    // Overwrites title, location and category together, so a later setLocationName or
    // setCategoryId call wins over the ad's values, and an earlier one is lost.
    fun setAd(ad: Ad?): AdSenseQueryBuilder {
        adTitle = ad?.title ?: ""
        locationName = ad?.getLocationName() ?: ""
        categoryId = ad?.categoryId ?: "0"
        return this
    }

    fun setLocationName(locationName: String?): AdSenseQueryBuilder {
        this.locationName = locationName ?: ""
        return this
    }

    fun setSuppressKeyword(suppress: Boolean): AdSenseQueryBuilder {
        suppressKeyword = suppress
        return this
    }

    // Callers may pass any refined part to override it, and omitted parts are derived from the
    // current builder state. Example with AFS and AFSH enabled, keyword "bike", title "Red bike",
    // location "Leeds" and category "Bikes": "bike Red bike Leeds Bikes". Without AFSH the
    // location part is blank for VIP, per locationFor.
    @JvmOverloads
    fun buildVipQuery(
        refinedCategoryName: String = buildCategoryName(
            ProductPage.VIP,
            categoryRepository.getItem(categoryId)
        ),
        refinedKeyword: String = keywordFor(ProductPage.VIP),
        refinedLocationName: String = locationFor(ProductPage.VIP)
    ): String {
        return if (adSenseConfig.isAfsEnabled) {
            // AFS Query Format: "{kw} {adTitle} {locationName} {categoryName}"
            normalizeQuery("$refinedKeyword $adTitle ${refinedLocationName} ${refinedCategoryName}".trim())
        } else {
            // AFSH Query Format: "{kw} {adTitle} {categoryName} {locationName}"
            normalizeQuery("$refinedKeyword $adTitle ${refinedCategoryName} ${refinedLocationName}".trim())
        }
    }

    @JvmOverloads
    fun buildSrpAfsQuery(
        refinedCategoryName: String = buildCategoryName(
            ProductPage.SRP_AFS,
            categoryRepository.getItem(categoryId)
        ),
        refinedKeyword: String = keywordFor(ProductPage.SRP_AFS),
        refinedLocationName: String = locationFor(ProductPage.SRP_AFS),
        refinedAttributes: List<String> = attributesFor(ProductPage.SRP_AFS),
        refinedKeywordBasedOnAttributes: String = refinedKeyword.dedupeAttribute(refinedAttributes)
    ): String {
        // The keyword is blanked when it exactly matches an attribute. With keyword "red",
        // attributes ["red", "diesel"], category "Cars" and location "Leeds", the AFS branch
        // builds " Cars Leeds red diesel ", which trims to "Cars Leeds red diesel".
        return if (adSenseConfig.isAfsEnabled) {
            // AFS Query Format: "{kw} {category} {location} {atr}"
            normalizeQuery(
                appendAttributes(
                    "$refinedKeywordBasedOnAttributes ${refinedCategoryName} ${refinedLocationName} ",
                    refinedAttributes
                ).trim()
            )
        } else {
            // AFSH Query Format: "{category} {kw} {location} {atr}"
            normalizeQuery(
                appendAttributes(
                    "${refinedCategoryName} $refinedKeywordBasedOnAttributes ${refinedLocationName} ",
                    refinedAttributes
                ).trim()
            )
        }
    }

    @JvmOverloads
    fun buildSrpAfshQuery(
        refinedCategoryName: String = buildCategoryName(
            ProductPage.SRP_AFSH,
            categoryRepository.getItem(categoryId)
        ),
        refinedKeyword: String = keywordFor(ProductPage.SRP_AFSH),
        refinedAttributes: List<String> = attributesFor(ProductPage.SRP_AFSH),
        refinedKeywordFromAttributes: String = refinedKeyword.dedupeAttribute(refinedAttributes)
    ): String {
        // With AFS enabled this follows the SRP AFS layout without location. Otherwise only one
        // term is sent: the raw keyword, which is not deduplicated against attributes, or the
        // category name when the keyword is blank.
        return if (adSenseConfig.isAfsEnabled) {
            // AFS Query Format: "{kw} {category} {atr}"
            normalizeQuery(
                appendAttributes(
                    "$refinedKeywordFromAttributes ${refinedCategoryName} ",
                    refinedAttributes
                ).trim()
            )
        } else {
            // AFSH Query Format: "{keyword}", or "{category}" when there is no keyword
            normalizeQuery(
                (if (refinedKeyword.isNotBlank()) {
                    "$refinedKeyword"
                } else {
                    "$refinedCategoryName"
                }).trim()
            )
        }
    }

    // Appends every attribute followed by a space, so "Cars " with ["red", "diesel"] gives "Cars
    // red diesel ". Callers trim the trailing space.
    private fun appendAttributes(query: String, attributes: List<String>): String {
        return attributes.fold(query) { acc, attr -> "$acc$attr " }
    }

    // Returns "" when the builder's own categoryId is the root id, whatever category is passed.
    // Under AFSH, SRP_AFSH uses levels 2 and 3 and falls back to the category's own name when both
    // are empty. Other pages join levels 1 to 3, and a missing level leaves a double space that
    // normalizeQuery collapses. Without AFSH the plain category name is used.
    private fun buildCategoryName(page: ProductPage, category: Category): String {
        return when {
            categoryId == CategoryCache.getRootCategoryId() -> ""
            adSenseConfig.isAfshEnabled -> {
                when (page) {
                    // AFSH SRP Level 2&3 only
                    ProductPage.SRP_AFSH -> "${level2Name(category)} ${level3Name(category)}".trim().ifEmpty {
                        category.name
                    }
                    // VIP and SRP AFS get Level 1,2&3
                    else -> "${level1Name(category)} ${level2Name(category)} ${level3Name(category)}"
                }
            }
            else -> category.name
        }
    }

    // Under AFSH the suppress flag blanks the keyword. Without AFSH the flag is ignored here.
    private fun keywordFor(page: ProductPage): String {
        return if (adSenseConfig.isAfshEnabled) {
            if (suppressKeyword) "" else keyword
        } else {
            keyword
        }
    }

    // Under AFSH every page except SRP_AFSH gets the location. Without AFSH only SRP_AFS does.
    private fun locationFor(page: ProductPage): String {
        return when {
            adSenseConfig.isAfshEnabled -> if (page == ProductPage.SRP_AFSH) "" else locationName
            page == ProductPage.SRP_AFS -> locationName
            else -> ""
        }
    }

    // Under AFSH all attributes apply. Otherwise VIP never gets attributes, SRP_AFSH gets them
    // only when the keyword is suppressed, and SRP_AFS always does.
    private fun attributesFor(page: ProductPage): List<String> {
        return when {
            adSenseConfig.isAfshEnabled -> attributes
            page == ProductPage.VIP -> emptyList()
            page == ProductPage.SRP_AFSH && !suppressKeyword -> emptyList()
            else -> attributes
        }
    }

    // The SRP flag decides whether the listed punctuation is stripped as well as runs of
    // whitespace collapsed to one space.
    private fun normalizeQuery(query: String): String {
        return if (adSenseConfig.isSrpEnabled) {
            query.stripSpecialChars()
        } else {
            query.replace(Regex("\\s+"), " ")
        }
    }

    // Removes &, comma, underscore, !, hyphen, backslash and asterisk, then collapses whitespace,
    // so "bikes & parts" becomes "bikes  parts" and then "bikes parts".
    private fun String.stripSpecialChars(): String {
        return this
            .replace(Regex("[&,_!\\-\\\\*]"), "")
            .replace(Regex("\\s+"), " ")
    }

    // Yields "" when the keyword is blank or equals one attribute exactly, case-sensitively.
    // Partial matches keep the keyword.
    private fun String.dedupeAttribute(attributes: List<String>): String {
        return this
            .takeIf { it.isNotBlank() }
            ?.takeIf { kw -> kw !in attributes }
            .orEmpty()
    }

    private fun level1Name(category: Category) =
        category.l1OrNull?.name ?: ""

    private fun level2Name(category: Category) =
        category.l2OrNull?.name ?: ""

    private fun level3Name(category: Category) =
        category.l3OrNull?.name ?: ""

    private enum class ProductPage { VIP, SRP_AFS, SRP_AFSH }
}
