package com.ebay.app.requests;

import com.ebay.core.interfaces.AppConfigCoreInterface;
import com.ebay.core.interfaces.AppSettingsCoreInterface;

/**
 * A client of the backend made from the app's configuration and settings.
 */
public class ApiClient {
    private final AppConfigCoreInterface config;
    private final AppSettingsCoreInterface settings;

    public ApiClient(AppConfigCoreInterface config, AppSettingsCoreInterface settings) {
        this.config = config;
        this.settings = settings;
    }
}
