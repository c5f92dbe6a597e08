package com.ebay.core.interfaces;

import android.app.Application;

/**
 * Gives core code the running Application.
 */
public interface ApplicationProvider {
    Application getApplication();
}
