package com.ebay.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.about.activities.AboutActivity;
import com.ebay.app.about.activities.CopyrightActivity;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.preferences.AboutPreference;
import com.ebay.app.settings.activities.SettingsActivity;

/** Settings open the about screen, which shows the version and opens the copyright page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    @Test
    public void settingsLeadToAboutAndCopyright() throws Exception {
        Activity settings = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        ListView rows = settings.findViewById(android.R.id.list);
        // Scans the adapter for the first AboutPreference row instead of assuming a fixed
        // position; the loop has no upper bound, so it depends on such a row being present.
        int about = 0;
        while (!(rows.getAdapter().getItem(about) instanceof AboutPreference)) {
            about++;
        }
        // performItemClick takes a view, a position and an id; the view is passed as null and the
        // id is set to the position.
        rows.performItemClick(null, about, about);
        // Robolectric records started activities instead of launching them, so the intent is read
        // back here and opened by hand below.
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());

        Activity aboutPage = StartHost.open(aboutIntent);
        String version = aboutPage.getPackageManager().getPackageInfo(aboutPage.getPackageName(), 0).versionName;
        // The version view holds the aboutVersion text; startsWith is used, so the shown text may
        // carry more after the version name.
        assertTrue(((TextView) aboutPage.findViewById(R.id.version).findViewById(R.id.aboutVersion)).getText().toString().startsWith(version));
        aboutPage.findViewById(R.id.copyright).performClick();
        Intent copyrightIntent = shadowOf(aboutPage).getNextStartedActivity();
        assertEquals(CopyrightActivity.class.getName(), copyrightIntent.getComponent().getClassName());

        Activity copyright = StartHost.open(copyrightIntent);
        // Pending main-thread work runs before the text is read, so text that posted work sets is
        // counted in the non-empty check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) copyright.findViewById(R.id.theText)).getText().length() > 0);
    }
}
