/*
 * Converts the raw API location tree into Location objects by recursion from the top down. A child
 * with an empty id, an empty localized name or an id in the configured social set is dropped along
 * with its whole subtree, while the top node is never checked. Missing coordinates become 0.0,
 * which LocationCache.filterNearby treats as having no coordinates. The external name falls back
 * to the localized name when there is no external id.
 */
package com.ebay.app.common.location;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.papiDataModels.PapiLocation;

import java.util.ArrayList;
import java.util.List;

public class PapiLocationMapper implements ModelMapper<Location, PapiLocation> {
    private final AppConfig config;

    public PapiLocationMapper() {
        this(AppConfig.getInstance());
    }

    @VisibleForTesting
    PapiLocationMapper(@NonNull AppConfig config) {
        this.config = config;
    }

    @Override
    public Location mapFromRaw(PapiLocation raw) {
        // A null raw tree maps to null instead of throwing.
        if (raw == null) {
            return null;
        }
        return mapLocation(raw, null);
    }

    private Location mapLocation(@NonNull PapiLocation papiLocation, Location parent) {
        // Recursive location conversion, first order children before adding to parent (or storing).
        Location model = new Location(parent, papiLocation.id, papiLocation.localizedName,
                externalNameOf(papiLocation),
                papiLocation.latitude == null ? 0.0d : papiLocation.latitude,
                papiLocation.longitude == null ? 0.0d : papiLocation.longitude);

        // Each child is built with this model as its parent before the finished list is attached,
        // and the raw order is kept.
        List<Location> children = new ArrayList<>();
        if (papiLocation.children != null) {
            for (PapiLocation current : papiLocation.children) {
                if (isExcluded(current)) continue;
                children.add(mapLocation(current, model));
            }
        }

        model.setChildItems(children);
        return model;
    }

    private boolean isExcluded(PapiLocation current) {
        // A child is excluded if its id is in the social set or either its id or its localized
        // name is empty.
        return config.getSocialSet().contains(current.id)
                || TextUtils.isEmpty(current.id)
                || TextUtils.isEmpty(current.localizedName);
    }

    private String externalNameOf(PapiLocation papiLocation) {
        // With no external id, the localized name is used as the external name.
        return TextUtils.isEmpty(papiLocation.externalId) ? papiLocation.localizedName : papiLocation.externalId;
    }
}
