package com.ebay.app.indexing;

import android.net.Uri;
import android.text.TextUtils;

import app.logging.AppLog;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.search.models.SearchParameters;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.AppIndexApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * Adds support to App Indexing functionality. Usage:
 * 
 * Ad indexing:
 * When an ad is viewed call indexAd(ad) followed by stopIndexing() when the view is stopped
 * 
 * SRP indexing:
 * When search results are shown call indexSearch(parameters, list) followed by stopIndexing() when the view
 * is stopped
 *
 * Indexing can only be started once per instance.
 */

public class AppIndexer {
	
    private static final String LOG_TAG = AppLog.tagFor(AppIndexer.class);

	private final GoogleApiClient apiClient;
	private final AppIndexApi appIndexApi;
	private final ResourceProvider resources;
	private final LocationCache locationManager;
	private final CategoryCache categoryManager;
	private final ActionBuilder actionBuilder;
	private final DeepLinkUris deepLinks;

	private Uri uri;
	private Uri webUri;
	private String actionType;
	private String title;
	/**
	 * Set on the first start and never cleared, so each instance indexes at most once and
	 * stopIndexing only acts after a start.
	 */
	private boolean started;

	public AppIndexer() {
		this(new GoogleApiClient.Builder(CoreApplication.getInstance()).addApi(AppIndex.API).build(), AppIndex.AppIndexApi,
                CoreApplication.getInstance(),
				LocationCache.getInstance(),
				CategoryCache.getInstance(), new ActionBuilder(),
				new DeepLinkUris());
	}

    /**
     * Basic validation for indexing. If an indexing action has already been invoked on this instance, a second will
	 * be prevented.
     * @return true if we should continue to stage to index, false otherwise.
     */
    private boolean canStart() {
		// if we've already started indexing, i.e. come through here once during a session, abort
		// we do not expect that we'd start indexing twice with individual, or any combination of,
		// index actions being invoked.
		if (started) {
            AppLog.error(LOG_TAG, "Attempt to re-start app indexing, this should only be done once per instance, aborting");
			return false;
		}
		return true;
	}
	
	private void startIndexing() {
        AppLog.debug(LOG_TAG, "App Indexing start called for " + title + " - " + uri + " with web link " + webUri);

        // flag the instance as already having started indexing
		started = true;
		
		// The action is built from the stored fields; stopIndexing rebuilds it from the same
		// fields, so they must not change between start and stop.
		apiClient.connect();
		Action action = actionBuilder.buildAction(actionType, title, webUri, uri);
		appIndexApi.start(apiClient, action);
	}

	public void indexAd(Ad ad) {
		// Invalid input returns without setting started, so a later valid call on this instance
		// can still start.
		if (ad == null || TextUtils.isEmpty(ad.getId()) || TextUtils.isEmpty(ad.getUnicodeTitle())) {
			// nothing to index without an ad, its ID, which is put in the uri, and its title
		} else if (canStart()) {
			title = ad.getUnicodeTitle();
			uri = deepLinks.buildAdUri(ad);

			// set the web URI if i have an ad public URL available
			String adPublicUrl = ad.getLinks().get("self-public-website");
			// Without a public link webUri stays unset and the action is built without a web link.
			if (adPublicUrl != null) {
				try {
					webUri = Uri.parse(adPublicUrl);
				} catch (Exception e) {
                    AppLog.warn(LOG_TAG, "Could not parse ad link: " + adPublicUrl, e);
				}
			}
			actionType = "http://schema.org/ViewAction";
			
			startIndexing();
		}
	}

	/**
	 * Dependencies are passed in here; the no-argument constructor supplies the app-wide
	 * instances.
	 */
	public AppIndexer(GoogleApiClient apiClient, AppIndexApi appIndexApi,
					  ResourceProvider resources, LocationCache locationManager,
					  CategoryCache categoryManager, ActionBuilder actionBuilder,
					  DeepLinkUris deepLinks) {
		this.apiClient = apiClient;
		this.appIndexApi = appIndexApi;
		this.resources = resources;
		this.locationManager = locationManager;
		this.categoryManager = categoryManager;
		this.actionBuilder = actionBuilder;
		this.deepLinks = deepLinks;
	}

    /**
     * Indexes the current search. Nothing is indexed without search parameters.
     * @param parameters validated search parameters
     * @param list ad list for this search, may be null
     */
    public void indexSearch(SearchParameters parameters, AdList list) {
        // bail if we get passed null parameters
        if (parameters == null) {
        } else if (canStart()) {
            actionType = "http://schema.org/SearchAction";

            String titlePattern = resources.getString(R.string.appIndexingSearchPattern);
            List<Location> locations = locationManager.getItems(parameters.getLocationIds());

            if (!TextUtils.isEmpty(parameters.getKeyword())) {
                title = parameters.getKeyword();
            } else {
                // Only used when there is no keyword; the category looked up must exist in the
                // cache.
                title = categoryManager.getCategory(parameters.getCategoryId()).getName();
            }

            // add in the parent location name if only a locality
            if ((locations).size() == 1 && locations.get(0).getLocationLevel() > 1) {
                // Only when exactly one location is searched and its level is above 1; the pattern
                // takes the title, then the location name.
                title = String.format(titlePattern, title, locations.get(0).getName());
            }

            // app index needs a URI to open at, that is the deep link
            uri = deepLinks.buildSearchUri(parameters);

            // try to get the public serp url to add as a web url
            try {
                if (list != null && !TextUtils.isEmpty(list.getSelfPublicWebsite())) {
                    webUri = Uri.parse(list.getSelfPublicWebsite());
                }
            } catch (Exception e) {
                // Reaching here means the null check passed, so list is non-null.
                AppLog.warn(LOG_TAG, "Could not parse srp public link: " + list.getSelfPublicWebsite(), e);
            }

            // start indexing
            startIndexing();
        }
	}

	public void stopIndexing() {
		if (!started) {
			// skip
		} else {
            AppLog.debug(LOG_TAG, "App Indexing stop called for " + title + " - " + uri + " with web link " + webUri);

            // The same action as at start is rebuilt so that end matches the started action.
            Action action = actionBuilder.buildAction(actionType, title, webUri, uri);
			appIndexApi.end(apiClient, action);
			apiClient.disconnect();
		}
	}

}
