/*
 * Runs with a plain Application instead of the app's own, so none of the app's startup code runs,
 * and inflates the splash screen layout through the generated R to show that its ids resolve.
 */
package com.drarotor.android.beta;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The aapt-made resource package loads: one of the app's layouts inflates through the generated R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void inflatesAnAppLayoutThroughGeneratedR() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the context an AppCompat theme, so theme attributes that the layout refers to can
        // resolve.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // With a null parent the layout's own top view is returned, not attached to anything.
        View root = LayoutInflater.from(app).inflate(R.layout.splashscreen, null);
        assertNotNull(root.findViewById(R.id.progressSpinner));
    }
}
