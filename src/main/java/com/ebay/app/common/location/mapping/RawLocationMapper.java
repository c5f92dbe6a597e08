/*
 * Turns a raw location response into a tree of Location objects by walking the raw nodes
 * depth-first from a single root. mapFromRaw picks or synthesizes that root, then buildLocation
 * creates each node, links it into its parent's children and recurses, skipping any child whose id
 * is in the configured social set. A map of region pseudo nodes is created fresh for each
 * mapFromRaw call and passed down the recursion, so locations sharing a region name end up under
 * one shared node. Coordinates and breadcrumb strings are parsed leniently along the way.
 */
package com.ebay.app.common.location.mapping;

import android.text.TextUtils;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.location.models.raw.RawLocations;
import com.ebay.app.common.location.models.raw.RawRegion;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.drarotor.android.beta.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maps raw locations into a location tree.
 *
 * Where a raw location carries a region and its parent is at level 1, a pseudo node for that region
 * is created (once per region name) and the location is nested beneath it.
 *
 * When more than one top-level location is returned, a root node with id "0" is synthesized and
 * the top-level locations become its children.
 */
public class RawLocationMapper implements ModelMapper<com.ebay.app.common.location.models.Location, RawLocations> {
    private final AppConfig config;
    private final ResourceProvider utils;

    public RawLocationMapper() {
        this(AppConfig.getInstance(), CoreApplication.getInstance());
    }

    /**
     * Lets a caller supply the config and string resources; the no-argument constructor uses the
     * application singletons instead.
     */
    public RawLocationMapper(AppConfig config, ResourceProvider utils) {
        this.config = config;
        this.utils = utils;
    }

    @Override
    public com.ebay.app.common.location.models.Location mapFromRaw(RawLocations raw) {
        // Null input or a null top list yields null rather than a tree.
        if (raw != null && raw.topLocations != null) {
            RawCapiLocation topLocation;
            // several top-level locations are nested under a synthesized "0" root node
            if (raw.topLocations.size() == 1) {
                topLocation = raw.topLocations.get(0);
            } else {
                topLocation = new RawCapiLocation("0");
                // The root's id name and display name are the same string, built by inserting the
                // country name into the all-locations format resource.
                topLocation.mIdName = topLocation.mName = String.format(utils.getString(R.string.AllLocation), utils.getString(R.string.CountryName));
                topLocation.mChildLocations = raw.topLocations; // inject direct children of the root
            }

            return buildLocation(topLocation, null, new HashMap<String, com.ebay.app.common.location.models.Location>());
        }

        return null;
    }

    private com.ebay.app.common.location.models.Location buildLocation(RawCapiLocation topRawLocation, com.ebay.app.common.location.models.Location parent, Map<String, com.ebay.app.common.location.models.Location> intermediateLevels) {
        // Only children of a level-1 node, which is the root, are moved under a region node; the
        // region node sits at level 2, so deeper locations never create regions. Example: a root
        // with children A and B, both in region North, yields root, then North, then A and B
        // beneath it.
        if (topRawLocation.getRegionOrNull() != null && parent != null && parent.getLocationLevel() == 1) {
            parent = getOrCreateRegion(topRawLocation, parent, intermediateLevels);
        }
        // Built after the region lookup so that its parent link points at the region node when one
        // applies.
        com.ebay.app.common.location.models.Location mapped = new com.ebay.app.common.location.models.Location(parent, topRawLocation.mId,
            topRawLocation.mName, topRawLocation.mIdName,
            parseCoordinate(topRawLocation.mLatitude), parseCoordinate(topRawLocation.mLongitude));
        mapped.setBreadCrumbs(splitBreadCrumbs(topRawLocation.breadCrumbs));

        if (parent != null) {
            // The Location constructor only records the parent, so the child has to be appended to
            // the parent's children here.
            parent.getChildren().add(mapped);
        }

        List<RawCapiLocation> childLocations = topRawLocation.mChildLocations;
        if (childLocations != null) {
            for (RawCapiLocation child : childLocations) {
                // An excluded child is dropped together with its whole subtree, since recursion
                // never reaches it.
                if (isExcluded(child)) {
                    continue;
                }

                buildLocation(child, mapped, intermediateLevels);
            }
        }
        return mapped;
    }

    /**
     * Any failure, including a null string, gives 0; for example "51.5" gives 51.5 and "" gives 0.
     */
    private double parseCoordinate(String coordinateString) {
        try {
            return Double.parseDouble(coordinateString);
        }
        catch (Exception wtf) {
            return 0;
        }
    }

    /**
     * "UK;London" becomes [UK, London]; null or empty input gives an empty, modifiable list.
     * Trimming applies to the whole string, not to each part.
     */
    private List<String> splitBreadCrumbs(String breadCrumbs) {
        List<String> target = new LinkedList<String>();
        if(breadCrumbs != null && !breadCrumbs.isEmpty()) {
            String[] splits = breadCrumbs.trim().split(";");
            List<String> asList = Arrays.asList(splits);
            target.addAll(asList);
        }

        return target;
    }

    private com.ebay.app.common.location.models.Location getOrCreateRegion(RawCapiLocation topRawLocation, com.ebay.app.common.location.models.Location parent, Map<String, com.ebay.app.common.location.models.Location> intermediateLevels) {
        RawRegion rawRegion = topRawLocation.getRegionOrNull();

        // The first location seen for a region name decides the node's id: its mParentId when
        // non-empty, otherwise the region name URL-encoded, so "North West" becomes "North+West".
        // Later locations with the same region name reuse that node whatever their own parent id
        // is.
        if(!intermediateLevels.containsKey(rawRegion.name)) {
            String parentId;
            if(!TextUtils.isEmpty(topRawLocation.mParentId)) {
                parentId = topRawLocation.mParentId;
            } else {
                try {
                    parentId = URLEncoder.encode(rawRegion.name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parentId = rawRegion.name;
                }
            }
            // The pseudo node has coordinates (0, 0) and uses the region name for both its name
            // and id name.
            com.ebay.app.common.location.models.Location regionPsuedonode = new com.ebay.app.common.location.models.Location(parent, parentId, rawRegion.name, rawRegion.name, 0, 0);
            intermediateLevels.put(rawRegion.name, regionPsuedonode);
            parent.getChildren().add(regionPsuedonode);
        }

        return intermediateLevels.get(rawRegion.name);
    }

    private boolean isExcluded(RawCapiLocation rawLocation) {
        // Matches on the raw id only; names play no part.
        return config.getSocialSet().contains(rawLocation.mId);
    }
}
