package com.ebay.app.indexing;

import android.net.Uri;
import android.text.TextUtils;

import app.logging.AppLog;
import app.logging.StringUtils;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkUris {
    private static final String LOG_TAG = AppLog.tagFor(DeepLinkUris.class);

    private final ResourceProvider appContext;
    private StateUtils stateUtils;

    /**
     * Keyword path segments use this in place of spaces.
     */
    private static final Character separator = '-';

    public DeepLinkUris(ResourceProvider appContext, StateUtils stateUtils) {
        this.appContext = appContext;
        this.stateUtils = stateUtils;
    }

    public DeepLinkUris() {
        this(CoreApplication.getInstance(), new StateUtils());
    }

    public SearchParameters parseSearchUri(Uri searchUri) {
        // retrieves search parameters from a deep link uri in the form
        // android-app://<package name>/<url scheme>/search?locationId=<location_id>&categoryId=<category_id>
        String catIdStr = searchUri.getQueryParameter("categoryid") != null ? searchUri.getQueryParameter("categoryid") : searchUri.getQueryParameter("categoryId");
        String locationIdStr;
        if (searchUri.getQueryParameter("locationid") != null) {
            locationIdStr = searchUri.getQueryParameter("locationid");
        } else {
            locationIdStr = searchUri.getQueryParameter("locationId");
        }
        // Both "keyword" and "keywords" are accepted, "keyword" first.
        String keyword = searchUri.getQueryParameter("keyword") != null ? searchUri.getQueryParameter("keyword") : searchUri.getQueryParameter("keywords");

        // A missing or empty location falls back to the most recently searched location.
        if (TextUtils.isEmpty(locationIdStr)) {
            // fall back to the most recently searched location id
            locationIdStr = stateUtils.getMostRecentLocationId();
        }

        return new SearchParametersFactory.Builder()
                .setCategoryId(catIdStr)
                .setLocationIdCsv(locationIdStr)
                .setKeyword(keyword)
                .setAttributes(parseAttributes(searchUri.getQueryParameter("attributes")))
                .build();
    }

    /**
     * External search results carry the search in their last path segment. Potential params in here are
     * keywords, locations and categories, e.g. k0c<category_id>l<location_id> or c<category_id>l<location_id>
     *
     * @param searchUri indexing result generated from external search
     * @param category second path segment for which the search is not parsed
     */
    public SearchParameters parseSearchPath(Uri searchUri, String category) {
        // Default parameters are returned for any input that cannot be parsed.
        SearchParameters parameters = new SearchParametersFactory.Builder().build();
        if (searchUri == null) {
            return parameters;
        }

        List<String> pathParams = searchUri.getPathSegments();
        // A search under the given category segment or a blank last segment is not parsed.
        if (pathParams == null || pathParams.size() < 2 || pathParams.get(1).equals(category) || StringUtils.isBlank(pathParams.get(pathParams.size() - 1))) {
            // nothing to parse, or a search under the given category segment
            return parameters;
        }

        // The last parameter has the real search information
        String lastParam = pathParams.get(pathParams.size() - 1);

        // Search results from external URLs are in the following formats:
        // k0 -> keyword, c -> category, l -> location
        // k0c<category_id>l<location_id>
        // c<category_id>l<location_id>
        String segmentPrefix;

        if (lastParam.startsWith(DeepLinkPathSwitch.KEYWORD_ST0PWORD)) {
            segmentPrefix = DeepLinkPathSwitch.KEYWORD_ST0PWORD;
        } else if (lastParam.startsWith(DeepLinkPathSwitch.CATEGORY)) {
            segmentPrefix = DeepLinkPathSwitch.CATEGORY;
        } else {
            // Only segments starting with k0 or c are parsed.
            return parameters;
        }

        return parseSearchSegments(segmentPrefix, pathParams);
    }

    /**
     * Convert search path segments into search parameters with category, location and, for keyword searches,
     * keyword fields
     * @param segmentPrefix prefix of the last path segment, k0 or c
     * @param pathParams path segments of the search uri
     * @return Search parameter object with the keyword, location id, and category ID fields
     */
    private SearchParameters parseSearchSegments(String segmentPrefix, List<String> pathParams) {
        // The last parameter has the real search information
        String lastParam = pathParams.get(pathParams.size() - 1);
        // Example: "k0c5l7" loses "k0" to give "c5l7", which splits on "l" into ["c5", "7"];
        // "c5l7" loses "c" to give ["5", "7"].
        boolean isKeywordSearch = segmentPrefix.equals(DeepLinkPathSwitch.KEYWORD_ST0PWORD);

        // cut off the k0 or c prefix
        String[] params = (isKeywordSearch ? lastParam.substring(2) : lastParam.substring(1)).split(DeepLinkPathSwitch.LOCATION);

        // if this doesn't split into at least 1 value, we just break
        if (params.length < 1) {
            // Reachable: a last segment of "cl" leaves "l", which splits into an empty array.
            return new SearchParametersFactory.Builder().build();
        }

        // Falls back to the most recent location when there is no l part, so locationId may be
        // non-empty even then.
        String locationId = parseLocationId(params);
        String categoryId = parseCategoryId(params);

        // the index of the keyword path segment depends on whether a category and a location are given
        int keywordLocation = -1;
        // The keyword segment index is 1 for a category plus 1 for a location; "k0c5l7" reads the
        // keyword from path segment 2.
        if (isKeywordSearch) {
            if (!TextUtils.isEmpty(categoryId)) {
                keywordLocation = 1;
            } else {
                keywordLocation = 0;
            }

            if (!TextUtils.isEmpty(locationId)) {
                keywordLocation++;
            }
        }

        // An index of 0, with no category and no location, reads no keyword.
        String keyword = null;
        // if a keyword exists, extract it into the query parameters
        if (keywordLocation > 0) {
            // replace with spaces
            keyword = pathParams.get(keywordLocation).replace(separator, ' ');
        }

        return new SearchParametersFactory.Builder()
                .setCategoryId(categoryId)
                .setLocationIdCsv(locationId)
                .setKeyword(keyword)
                .build();
    }

    private String parseLocationId(String[] params) {
        String locationId;
        if (params.length > 1) {
            // The id ends at the first "a", e.g. "7a12" gives "7".
            locationId = params[1].split("a")[0];
        } else {
            locationId = stateUtils.getMostRecentLocationId();
        }
        return locationId;
    }

    private String parseCategoryId(String[] params) {
        // Only a leading c is removed; for c-prefixed segments it was already cut, so nothing
        // changes.
        return params[0].replaceFirst(String.format("^%s", DeepLinkPathSwitch.CATEGORY), "");
    }

    private HashMap<String, String> parseAttributes(String attributesString) {
        HashMap<String, String> attributesMap = new HashMap<>();

        if (TextUtils.isEmpty(attributesString)) {
            // quick and dirty exit so we don't return null
            return attributesMap;
        }

        // Format is key:value pairs joined by "|", e.g. "a:1|b:2" gives {a=1, b=2}; pairs without
        // exactly one ':' split, including empty values, are logged and dropped.
        String[] pairs = attributesString.split("\\|");
        for (String pair : pairs) {
            String[] attrs = pair.split(":");
            if (attrs.length == 2) {
                attributesMap.put(attrs[0], attrs[1]);
            } else {
                // this is an error case, we expect our converter to always form this string in the correct format
                AppLog.error(LOG_TAG, "Could not parse attribute " + pair + " from attributes element of Uri, must be of form <key>:<value>");
            }
        }

        return attributesMap;
    }

    public Uri buildSearchUri(SearchParameters searchParams) {
        Uri.Builder uri = createBaseUriBuilder();
        uri.appendPath("search");

        // These are the lowercase names parseSearchUri checks first.
        if (!TextUtils.isEmpty(searchParams.getCategoryId())) {
            uri.appendQueryParameter("categoryid", searchParams.getCategoryId());
        }
        if (searchParams.getLocationIdsOrEmpty().size() > 0) {
            uri.appendQueryParameter("locationid", searchParams.getFormattedLocationIds());
        }
        if (!TextUtils.isEmpty(searchParams.getKeyword())) {
            uri.appendQueryParameter("keyword", searchParams.getKeyword());
        }

        Map<String, String> attributes = searchParams.getAttributes();
        // Encoded as key:value joined by "|" for parseAttributes; order follows the map's
        // iteration, and keys or values containing ':' or '|' do not survive the round trip.
        if (attributes.size() > 0) {
            // first build our formatted attributes list
            String[] formattedAttributes = new String[attributes.size()];
            int idx = 0;
            for (String attrKey : attributes.keySet()) {
                String formattedAttr = attrKey + ":" + attributes.get(attrKey);
                formattedAttributes[idx] = formattedAttr;
                idx++;
            }

            uri.appendQueryParameter("attributes", TextUtils.join("|", formattedAttributes));
        }
        return uri.build();
    }

    /**
     * Builds an app link that can be used to link directly to an ad for deep linking or app indexing.
     * @param ad valid ad object that has had expanded fields validated separately
     * @return uri that can be used for navigation or indexing
     */
    public Uri buildAdUri(Ad ad) {
        Uri.Builder uri = createBaseUriBuilder();
        uri.appendPath("viewad");
        uri.appendPath(ad.getId());
        return uri.build();
    }

    /**
     * Deep links all start with the same:  android-app://<package name>/<url scheme>
     */
    private Uri.Builder createBaseUriBuilder() {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("android-app");
        uri.authority(appContext.getPackageName());
        // The url scheme string is the first path segment, after the package name authority.
        uri.appendPath(appContext.getString(R.string.url_scheme));
        return uri;
    }
}
