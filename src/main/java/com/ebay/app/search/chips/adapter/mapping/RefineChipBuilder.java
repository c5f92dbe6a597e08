/*
 * Turns a search's parameters and metadata into an ordered list of refine chips. buildChips resets
 * per-search state from the category's configuration and records dependent child attributes from
 * the metadata. It then runs up to three passes: the category's configured source order (or the
 * default order), the category's guidance sources, and a final sweep for any chip type or
 * whitelisted attribute not yet handled. Every add method records what it handled in shared sets,
 * so each chip type and attribute is considered at most once per build, however many passes reach
 * it. All state lives in instance fields and is cleared at the end, so calls on one instance must
 * not overlap.
 */
package com.ebay.app.search.chips.adapter.mapping;

import androidx.core.util.Pair;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.RefineChipsConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.attributes.AttributeFormatter;
import com.ebay.app.attributes.DisplayLabelFormatter;
import com.ebay.app.search.listeners.LocationRefinementChecker;
import com.ebay.app.search.chips.models.AdTypeRefineChip;
import com.ebay.app.search.chips.models.AttributeRefineChip;
import com.ebay.app.search.chips.models.CategoryRefineChip;
import com.ebay.app.search.chips.models.DistanceRefineChip;
import com.ebay.app.search.chips.models.LocationRefineChip;
import com.ebay.app.search.chips.models.NearbyLocationChip;
import com.ebay.app.search.chips.models.PriceRefineChip;
import com.ebay.app.search.chips.models.RefineChip;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.chips.models.RequireImagesRefineChip;
import com.ebay.app.search.chips.models.SortTypeRefineChip;
import com.ebay.app.search.models.PriceSpec;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class that builds RefineChips with a given set of parameters.
 */
public class RefineChipBuilder {
    /**
     * Source order used when the refine config has no entry for the category. It is copied into
     * sources rather than used directly, so clearing sources never empties this shared list.
     */
    private static final List<RefineSourceId> DEFAULT_SOURCES = new LinkedList<>();

    static {
        DEFAULT_SOURCES.add(new RefineSourceId(RefineSourceId.Type.LOCATION, null));
        DEFAULT_SOURCES.add(new RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null));
        DEFAULT_SOURCES.add(new RefineSourceId(RefineSourceId.Type.CATEGORY, null));
        DEFAULT_SOURCES.add(new RefineSourceId(RefineSourceId.Type.PRICE, null));
        DEFAULT_SOURCES.add(new RefineSourceId(RefineSourceId.Type.AD_TYPE, null));
        DEFAULT_SOURCES.add(new RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null));
        DEFAULT_SOURCES.add(new RefineSourceId(RefineSourceId.Type.SORT_TYPE, null));
        DEFAULT_SOURCES.add(new RefineSourceId(RefineSourceId.Type.ATTRIBUTE, null));
    }

    private AppConfig appConfig;
    private RefineChipsConfig refineConfig;
    private LocationRefinementChecker searchPolicy;
    private CategoryCache categoryRepository;
    /**
     * Chip types already considered in the current build. Each add method checks this first and
     * adds its type even when it built no chip, so a later pass never retries that type.
     */
    private Set<RefineSourceId.Type> appliedTypes = new HashSet<>();
    /**
     * Attribute names already handled, including dependent children folded into their parent's
     * chip.
     */
    private Set<String> appliedAttributes = new HashSet<>();
    /**
     * Per-build copy of the category's source order, driving the first pass.
     */
    private List<RefineSourceId> sources = new LinkedList<>();
    /**
     * Keyed by parent attribute name: the selected child's value from the params and the child's
     * metadata, used to append the child's label to the parent chip.
     */
    private Map<String, Pair<String, AttributeData>> attributeChips = new HashMap<>();
    /**
     * Child attribute names that carry a value in the params; they never get a chip of their own.
     */
    private Set<String> selectedAttributes = new HashSet<>();
    /**
     * Attribute whitelist for the current category. The first pass and the final sweep build
     * attribute chips only for names in it; the guidance pass does not check it.
     */
    protected Set<String> enabledAttributes = new HashSet<>();
    /**
     * Guidance sources for the current category. An entry for a type makes its add method emit a
     * selected placeholder chip when the search has no value for that type. Insertion order drives
     * the second pass.
     */
    protected LinkedHashSet<RefineSourceId> refineSources = new LinkedHashSet<>();
    /**
     * Keyed by parent attribute name: the id and display string of a child that has guidance,
     * shown in the parent chip's name.
     */
    private Map<String, Pair<String, String>> dependentChips = new HashMap<>();
    /**
     * Children recorded in dependentChips; addAttributeChip always skips them.
     */
    private Set<String> dependentNames = new HashSet<>();

    /**
     * Builds with the shared singleton config and caches and a new refinement checker.
     */
    public RefineChipBuilder() {
        this(AppConfig.getInstance(),
                RefineChipsConfig.getInstance(),
                new LocationRefinementChecker(),
                CategoryCache.getInstance());
    }

    /**
     * Takes every collaborator explicitly, so tests or callers can supply their own.
     */
    public RefineChipBuilder(AppConfig appConfig, RefineChipsConfig refineConfig,
            LocationRefinementChecker searchPolicy, CategoryCache categoryRepository) {
        this.appConfig = appConfig;
        this.refineConfig = refineConfig;
        this.searchPolicy = searchPolicy;
        this.categoryRepository = categoryRepository;
    }

    /**
     * Builds the set of chips that describe the current ad search state.
     *
     * @param params The parameters that make up the current search criteria.
     * @param searchMetaData The metadata for the current ad search.
     * @param excludeOtherChips When true, only location and category chips are built.
     * @return The chips describing the current search parameters.
     */
    public List<RefineChip> buildChips(SearchParameters params, SearchMetaData searchMetaData, boolean excludeOtherChips) {
        // Chips appear in the order the passes add them, so the configured source order decides
        // what comes first.
        List<RefineChip> chips = new LinkedList<>();
        // A null params yields an empty list and leaves all state untouched.
        if (params == null) {
            return chips;
        }

        // State must be reset and category configuration loaded before dependents are collected,
        // because collectDependentAttributes reads refineSources.
        prepareForCategory(params);

        collectDependentAttributes(params, searchMetaData);

        addRefineChips(params, searchMetaData, chips, excludeOtherChips);

        if (!excludeOtherChips) {
            addChipsForAllSources(params, searchMetaData, chips);
            addMissingChips(params, searchMetaData, chips);
        }

        // Drops all per-build state so that nothing from this search affects the next call.
        clearState();

        return chips;
    }

    private void prepareForCategory(SearchParameters params) {
        String categoryId = params.getCategoryId();
        sources.clear();
        // Copies the entries so that clearing sources later cannot clear the config's or the
        // default list.
        sources.addAll(getSourcesForCategory(categoryId));

        appliedTypes.clear();
        appliedAttributes.clear();
        attributeChips.clear();
        selectedAttributes.clear();
        enabledAttributes.clear();
        refineSources.clear();
        dependentChips.clear();
        dependentNames.clear();


        // A category with no whitelist leaves enabledAttributes empty. In that case the first pass
        // builds no attribute chips and addMissingChips skips attributes entirely.
        Set<String> attrWhitelist = refineConfig.getAttributeChipsWhitelist().get(categoryId);
        if (attrWhitelist != null) {
            enabledAttributes.addAll(attrWhitelist);
        }


        // Guidance is keyed by category id as well. A missing entry means no placeholder chips and
        // an empty second pass.
        Set<RefineSourceId> chipGuidance = refineConfig.getChipsWithGuidance().get(categoryId);
        if (chipGuidance != null) {
            refineSources.addAll(chipGuidance);
        }
    }

    private List<RefineSourceId> getSourcesForCategory(String categoryId) {
        // Falls back to DEFAULT_SOURCES when the category has no configured order
        List<RefineSourceId> defaultCategories = DEFAULT_SOURCES;
        // Uses containsKey, so a configured order always replaces the defaults for that category.
        Map<String, List<RefineSourceId>> prioritizedOrder = refineConfig.getChipsPrioritizedOrderByCategory();
        return prioritizedOrder.containsKey(categoryId)
                ? prioritizedOrder.get(categoryId)
                : defaultCategories;
    }

    private void collectDependentAttributes(SearchParameters params, SearchMetaData searchMetaData) {
        List<AttributeData> attributeDataList = new LinkedList<>();
        if (searchMetaData != null) {
            // Without metadata no dependent relations are known, and every attribute is treated as
            // standalone.
            attributeDataList.addAll(new AttributeMapper().map(searchMetaData));
        }

        Map<String, String> paramAttrs = params.getAttributes();

        for (AttributeData attrData : attributeDataList) {
            String dependentParentId = attrData.getDependentParent();
            String childId = attrData.getName();
            // Only attributes naming a non-empty dependent parent are recorded; their entries are
            // keyed by that parent.
            if (dependentParentId != null && !dependentParentId.isEmpty()) {
                // A child with guidance is shown through its parent chip's name instead of as its
                // own chip.
                if (refineSources.contains(new RefineSourceId(RefineSourceId.Type.ATTRIBUTE, childId))) {
                    dependentChips.put(dependentParentId, new Pair<>(childId, attrData.getDisplayString()));
                    dependentNames.add(childId);
                }

                // A child that has a value in the params is appended to its parent chip's value,
                // and selectedAttributes suppresses its own chip.
                if (paramAttrs.containsKey(childId)) {
                    attributeChips.put(dependentParentId, new Pair<>(paramAttrs.get(childId), attrData));
                    selectedAttributes.add(childId);
                }
            }
        }
    }

    /**
     * First pass: walks the category's source order. Chip types appear in that order, and each add
     * method marks its type as handled.
     */
    private void addRefineChips(SearchParameters params, SearchMetaData searchMetaData, List<RefineChip> chips, boolean excludeOtherChips) {
        for (RefineSourceId source : this.sources) {
            switch (source.type) {
                case LOCATION:
                    addLocationChip(params, chips);
                    break;
                case MAX_DISTANCE:
                    // With excludeOtherChips set, only the LOCATION and CATEGORY cases reach an
                    // add method in this pass.
                    if (excludeOtherChips) {
                        break;
                    }
                    addMaxDistanceChip(params, searchMetaData, chips);
                    break;
                case CATEGORY:
                    addCategoryChip(params, chips);
                    break;
                case PRICE:
                    if (excludeOtherChips) {
                        break;
                    }
                    addPriceChip(params, searchMetaData, chips);
                    break;
                case SORT_TYPE:
                    if (excludeOtherChips) {
                        break;
                    }
                    addSortChip(params, searchMetaData, chips);
                    break;
                case AD_TYPE:
                    if (excludeOtherChips) {
                        break;
                    }
                    addAdTypeChip(params, searchMetaData, chips);
                    break;
                case REQUIRE_IMAGES:
                    if (excludeOtherChips) {
                        break;
                    }
                    addRequireImagesChip(params, chips);
                    break;
                case ATTRIBUTE:
                    // An attribute source must be whitelisted, and it must either carry a value in
                    // the params or have guidance. Otherwise it is left for later passes.
                    if (excludeOtherChips || !enabledAttributes.contains(source.value)) {
                        break;
                    }
                    String name = source.value;
                    if (name != null) {
                        Map<String, String> paramAttrs = params.getAttributes();
                        if (paramAttrs.containsKey(name)
                                || refineSources.contains(new RefineSourceId(RefineSourceId.Type.ATTRIBUTE, name))) {
                            addAttributeChip(searchMetaData, chips, name, paramAttrs);
                        }
                    }
                    break;
            }
        }
    }

    private void addChipsForAllSources(SearchParameters params, SearchMetaData searchMetaData, List<RefineChip> chips) {
        // Second pass: walks the guidance sources in insertion order. Types already built in the
        // first pass return immediately from their add methods.
        for (RefineSourceId source : this.refineSources) {
            switch (source.type) {
                case LOCATION:
                    addLocationChip(params, chips);
                    break;
                case MAX_DISTANCE:
                    addMaxDistanceChip(params, searchMetaData, chips);
                    break;
                case CATEGORY:
                    addCategoryChip(params, chips);
                    break;
                case PRICE:
                    addPriceChip(params, searchMetaData, chips);
                    break;
                case SORT_TYPE:
                    addSortChip(params, searchMetaData, chips);
                    break;
                case AD_TYPE:
                    addAdTypeChip(params, searchMetaData, chips);
                    break;
                case REQUIRE_IMAGES:
                    addRequireImagesChip(params, chips);
                    break;
                case ATTRIBUTE:
                    // Builds guided attributes even when they have no value, so that
                    // addAttributeChip makes a selected chip with a null value.
                    addAttributeChip(searchMetaData, chips, source.value, params.getAttributes());
                    break;
            }
        }
    }

    /**
     * Final sweep: gives every type not yet handled one chance, so a type missing from the
     * configured order can still produce a chip when the search sets it.
     */
    private void addMissingChips(SearchParameters params, SearchMetaData searchMetaData, List<RefineChip> chips) {
        if (!appliedTypes.contains(RefineSourceId.Type.LOCATION)) {
            addLocationChip(params, chips);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.MAX_DISTANCE)) {
            addMaxDistanceChip(params, searchMetaData, chips);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.CATEGORY)) {
            addCategoryChip(params, chips);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.PRICE)) {
            addPriceChip(params, searchMetaData, chips);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.SORT_TYPE)) {
            addSortChip(params, searchMetaData, chips);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.AD_TYPE)) {
            addAdTypeChip(params, searchMetaData, chips);
        }

        if (!appliedTypes.contains(RefineSourceId.Type.REQUIRE_IMAGES)) {
            addRequireImagesChip(params, chips);
        }

        // Only attributes that are present in the params and whitelisted are swept here. A guided
        // attribute without a value never reaches this loop.
        if (!enabledAttributes.isEmpty()) {
            Map<String, String> paramAttrs = params.getAttributes();
            for (String name : paramAttrs.keySet()) {
                if (!appliedAttributes.contains(name)) {
                    if (enabledAttributes.contains(name)) {
                        addAttributeChip(searchMetaData, chips, name, paramAttrs);
                    }
                }
            }
        }
    }

    private void addLocationChip(SearchParameters params, List<RefineChip> chips) {
        if (appliedTypes.contains(RefineSourceId.Type.LOCATION)) {
            return;
        }

        Category cat = categoryRepository.getCategory(params.getCategoryId());
        // In a blocked category no location chip is built, but LOCATION is still marked handled so
        // that later passes skip it.
        if (!isCategoryBlocked(cat)) {
            // Explicit location ids take precedence over a lat/lng search. Each id is resolved
            // through the location cache into a single multi-location chip.
            if (params.getLocationIds().size() > 0) {
                List<Location> appLocations = new ArrayList<>();
                for (String locationId : params.getLocationIds()) {
                    appLocations.add(findLocation(locationId));
                }
                addChip(chips, new LocationRefineChip(appLocations));
            } else if (params.hasLatLng()) {
                // Reads the global AppConfig instance, not the injected appConfig. For zip "12345"
                // it builds Location(null, "12345", "12345", "12345", 0.0, 0.0), a zip-only
                // location with zero coordinates.
                if (AppConfig.getInstance().isZipCodeSearchEnabled() && params.hasZipCode()) {
                    List<Location> appLocations = new ArrayList<>();
                    String zip = params.getZipCode();
                    appLocations.add(new Location(null, zip, zip, zip, 0.0, 0.0));
                    addChip(chips, new LocationRefineChip(appLocations));
                } else {
                    // A lat/lng search without a usable zip code is shown as a nearby chip.
                    addChip(chips, new NearbyLocationChip());
                }
            }
        }

        appliedTypes.add(RefineSourceId.Type.LOCATION);
    }

    private Location findLocation(String id) {
        LocationCache locationManager = LocationCache.getInstance();
        return locationManager.getLocation(id);
    }

    private void addMaxDistanceChip(SearchParameters params, SearchMetaData searchMetaData, List<RefineChip> chips) {
        if (appliedTypes.contains(RefineSourceId.Type.MAX_DISTANCE)) {
            return;
        }

        // Distance chips are built only when the checker reports that no location refinement is
        // needed and the category is not blocked.
        if (!searchPolicy.needsLocationRefinement(params)) {
            if (!isCategoryBlocked(categoryRepository.getCategory(params.getCategoryId()))) {
                String maxDistance = params.getMaxDistance();
                // Null, "", "0" and "zero" in any case all count as no distance. For example,
                // "ZERO" falls through to the placeholder branch.
                if (maxDistance != null && !maxDistance.isEmpty()
                        && !maxDistance.equals("0") && !maxDistance.equalsIgnoreCase("zero")) {
                    addChip(chips, new DistanceRefineChip(maxDistance, searchMetaData));
                } else if (refineSources.contains(new RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null))) {
                    RefineChip<String> distanceRefineChip = new DistanceRefineChip(null, searchMetaData);
                    distanceRefineChip.setSelected(true);
                    addChip(chips, distanceRefineChip);
                }
            }
        }

        appliedTypes.add(RefineSourceId.Type.MAX_DISTANCE);
    }

    private void addCategoryChip(SearchParameters params, List<RefineChip> chips) {
        if (appliedTypes.contains(RefineSourceId.Type.CATEGORY)) {
            return;
        }

        Category category = categoryRepository.getCategory(params.getCategoryId());
        // The category chip is added on the first call with no blocked-category check, even in the
        // excludeOtherChips case.
        addChip(chips, new CategoryRefineChip(category));
        appliedTypes.add(RefineSourceId.Type.CATEGORY);
    }

    private void addAdTypeChip(SearchParameters params, SearchMetaData searchMetaData, List<RefineChip> chips) {
        if (appliedTypes.contains(RefineSourceId.Type.AD_TYPE)) {
            return;
        }
        String currentAdType = params.getAdType();
        // "ALL" means no ad-type filter. A null ad type also takes this branch, because
        // "ALL".equals(null) is false.
        if (!"ALL".equals(currentAdType)) {
            addChip(chips, new AdTypeRefineChip(params.getAdType(), searchMetaData));
        } else if (refineSources.contains(new RefineSourceId(RefineSourceId.Type.AD_TYPE, null))) {
            RefineChip<String> typeRefineChip = new AdTypeRefineChip();
            typeRefineChip.setSelected(true);
            addChip(chips, typeRefineChip);
        }

        appliedTypes.add(RefineSourceId.Type.AD_TYPE);
    }

    private void addSortChip(SearchParameters params, SearchMetaData searchMetaData, List<RefineChip> chips) {
        if (appliedTypes.contains(RefineSourceId.Type.SORT_TYPE)) {
            return;
        }

        // A sort chip exists only when the category gives SORT_TYPE guidance, and it is always
        // marked selected, whatever sort type the params hold.
        if (refineSources.contains(new RefineSourceId(RefineSourceId.Type.SORT_TYPE, null))) {
            RefineChip<String> sortTypeRefineChip;
            sortTypeRefineChip = new SortTypeRefineChip(params.getSortType(), searchMetaData);
            sortTypeRefineChip.setSelected(true);
            addChip(chips, sortTypeRefineChip);
        }
        appliedTypes.add(RefineSourceId.Type.SORT_TYPE);
    }

    private void addRequireImagesChip(SearchParameters params, List<RefineChip> chips) {
        if (appliedTypes.contains(RefineSourceId.Type.REQUIRE_IMAGES)) {
            return;
        }

        // An active image filter gives an unselected chip; otherwise guidance gives a selected
        // placeholder.
        if (params.isRequireImages()) {
            addChip(chips, new RequireImagesRefineChip());
        } else if (refineSources.contains(new RefineSourceId(RefineSourceId.Type.REQUIRE_IMAGES, null))) {
            RefineChip<Boolean> requiredImagesRefineChip = new RequireImagesRefineChip();
            requiredImagesRefineChip.setSelected(true);
            addChip(chips, requiredImagesRefineChip);
        }
        appliedTypes.add(RefineSourceId.Type.REQUIRE_IMAGES);
    }

    private void addPriceChip(SearchParameters params, SearchMetaData searchMetaData, List<RefineChip> chips) {
        if (appliedTypes.contains(RefineSourceId.Type.PRICE)) {
            return;
        }

        // Null metadata yields no price chip of either kind, yet PRICE is still marked handled.
        if (searchMetaData != null) {
            if (!"ALL".equals(params.getPriceType()) && PriceFormatter.supportsPriceFilter(searchMetaData)) {
                // PriceSpec takes the type, then the maximum, then the minimum price.
                PriceSpec priceSpec = new PriceSpec(params.getPriceType(),
                                                    params.getMaxPrice(),
                                                    params.getMinPrice());
                addChip(chips, new PriceRefineChip(priceSpec, searchMetaData));
            } else if (refineSources.contains(new RefineSourceId(RefineSourceId.Type.PRICE, null))) {
                RefineChip<PriceSpec> priceRefineChip = new PriceRefineChip();
                priceRefineChip.setSelected(true);
                addChip(chips, priceRefineChip);
            }
        }
        appliedTypes.add(RefineSourceId.Type.PRICE);
    }

    private void addAttributeChip(SearchMetaData searchMetaData, List<RefineChip> chips, String name, Map<String, String> paramAttrs) {
        // Skips names already handled, including children marked when their parent chip was built.
        if (appliedAttributes.contains(name)) {
            return;
        }

        // A child with a selected value is shown within its parent's chip.
        if (selectedAttributes.contains(name)) {
            return;
        }

        // A child with guidance is named within its parent's chip.
        if (dependentNames.contains(name)) {
            return;
        }

        String value = paramAttrs.get(name);
        // Without metadata no chip is built, but the name is still marked so later passes do not
        // retry it.
        if (searchMetaData != null) {
            addChip(chips, createAttributeChip(name, value, searchMetaData));
        }

        appliedAttributes.add(name);
    }

    private boolean isCategoryBlocked(Category category) {
        return appConfig.checkCategoryBlocked(category);
    }

    /**
     * Builds one attribute chip and folds any dependent child into it. A selected child's label is
     * appended to the value, and a guided child's display string is appended to the name. Either
     * child is marked applied and its entry is removed.
     */
    private AttributeRefineChip createAttributeChip(String name, String value, SearchMetaData searchMetaData) {
        AttributeFormatter formatter = new AttributeFormatter(appConfig, new DisplayLabelFormatter(appConfig));
        String names = null;
        String values = null;

        if (attributeChips.containsKey(name)) {
            Pair<String, AttributeData> attrPair = attributeChips.get(name);
            // The leading space separates the parent's formatted value from the child's label when
            // they are concatenated below.
            names = " " + formatter.findDependentLabel(attrPair, name, value);
            // Marking the child here, before the outer loops reach it, keeps it from getting a
            // chip of its own.
            appliedAttributes.add(attrPair.second.getName());
            // Removal makes sure the pairing is used only once per build.
            attributeChips.remove(name);
        }

        if (dependentChips.containsKey(name)) {
            Pair<String, String> attrPair = dependentChips.get(name);
            String dependentId = attrPair.first;
            values = attrPair.second;
            appliedAttributes.add(dependentId);
            dependentChips.remove(name);
        }

        AttributeFormatter.FormattedAttribute formattedAttribute = null;
        if (searchMetaData != null) {
            formattedAttribute = formatter.formatAttribute(searchMetaData, value, name);
        }

        String chipValues = null;
        if (formattedAttribute != null) {
            chipValues = formattedAttribute.value;
            if (chipValues != null && names != null) {
                // Example: formatted value "Toyota" with names " Corolla" gives "Toyota Corolla".
                // If the formatted value is null, the child's label is dropped.
                chipValues = formattedAttribute.value + names;
            }
        }

        String chipName = null;
        if (formattedAttribute != null && formattedAttribute.label != null) {
            chipName = formattedAttribute.label;
            if (values != null) {
               // Example: label "Make" with a guided child displayed as "Model" gives "Make,
               // Model". With no label, chipName stays null and the child's name is not shown.
               chipName = formattedAttribute.label + ", " + values;
            }
        }

        AttributeRefineChip attrChip = new AttributeRefineChip(name, chipName, chipValues);
        // An attribute without a value in the params becomes a selected chip, matching the
        // placeholders built for guided types.
        if (value == null) {
            attrChip.setSelected(true);
        }

        return attrChip;
    }

    private void addChip(List<RefineChip> chipList, RefineChip chip) {
        // Null chips are dropped, so callers can pass the result of a builder without checking it.
        if (chip != null) {
            chipList.add(chip);
        }
    }

    /**
     * Empties the same collections prepareForCategory resets, so a finished build leaves no
     * category-specific state behind.
     */
    private void clearState() {
        sources.clear();
        appliedTypes.clear();
        appliedAttributes.clear();
        attributeChips.clear();
        selectedAttributes.clear();
        enabledAttributes.clear();
        refineSources.clear();
        dependentChips.clear();
        dependentNames.clear();
    }
}
