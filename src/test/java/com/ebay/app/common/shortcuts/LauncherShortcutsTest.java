/*
 * Launches the app against this test's backend with Play services reported present and reads the
 * dynamic shortcuts that start-up published. It then acts as the launcher: it resolves the search
 * shortcut's intent through the package manager, pins the intent to the resolved activity and
 * follows the screens until they settle. The ad list is expected to show.
 */
package com.ebay.app.common.shortcuts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.ebay.app.common.activities.ShortcutLauncherActivity;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start sets the launcher shortcuts; the search shortcut opens, through the shortcut launcher, the ad list to browse. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class LauncherShortcutsTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void searchShortcutOpensTheAdList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.launch(backend.server, 30_000);
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Exactly three dynamic shortcuts must exist once the launch has settled. The get() on the
        // filtered stream throws if none has the id shortcutsearch.
        assertEquals(3, shortcuts.size());
        ShortcutInfo search = shortcuts.stream().filter(s -> s.getId().equals("shortcutsearch")).findFirst().get();

        // the launcher's part: the shortcut's intent goes to the activity that takes it
        Intent tap = search.getIntent();
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(ShortcutLauncherActivity.class.getName(), target.activityInfo.name);
        // Setting the class name makes the resolved match an explicit intent. follow needs this
        // because open loads the activity class from the intent's component.
        tap.setClassName(app, target.activityInfo.name);
        assertEquals(BrowseAdListActivity.class, StartHost.follow(tap, 30_000).getClass());
    }
}
