package com.ebay.app.common.adDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchAdDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** Opening an ad from a keyword search's results list shows what the backend holds for it. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsPageTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /** The id the backend gave the seeded ad whose title holds the keyword. */
    public static String adId(BackendServer backend, String keyword) throws Exception {
        try (InputStream in = new URL(backend.capiUrl() + "ads?q=" + keyword).openStream()) {
            Matcher m = Pattern.compile("<ad:ad [^>]*id=\"(\\d+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            m.find();
            return m.group(1);
        }
    }

    /** Searches the keyword from the search screen and waits until the results list shows its rows. */
    public static RecyclerView openResults(String keyword) throws Exception {
        SearchHost.awaitTrees();
        RecyclerView list = SearchHost.search(keyword).findViewById(R.id.adRecyclerView);
        SearchHost.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Taps the first ad of the keyword's results list and waits until its page shows the backend's details. */
    public static Activity openAdPage(String keyword) throws Exception {
        RecyclerView list = openResults(keyword);
        Activity results = (Activity) list.getContext();
        list.getChildAt(0).performClick();
        Activity page = StartHost.open(shadowOf(results.getApplication()).getNextStartedActivity());
        setShown(page, true);
        TextView title = page.findViewById(R.id.ad_details_title);
        SearchHost.waitFor(() -> title.getText().length() > 0);
        return page;
    }

    /** Shows or hides the page's window as the system does (Robolectric leaves it hidden); shown, the page's sections subscribe to its events. */
    public static void setShown(Activity page, boolean shown) throws Exception {
        Object root = page.getWindow().getDecorView().getParent();
        Method show = root.getClass().getDeclaredMethod("dispatchAppVisibility", boolean.class);
        show.setAccessible(true);
        show.invoke(root, shown);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheAdFetchedFromTheBackend() throws Exception {
        Activity page = openAdPage("speaker");
        assertTrue(page instanceof SearchAdDetailsActivity);
        assertEquals("Bluetooth speaker", ((TextView) page.findViewById(R.id.ad_details_title)).getText().toString());
        TextView price = page.findViewById(R.id.price_value);
        assertTrue(price.isShown());
        assertEquals("45", price.getText().toString());
        TextView currency = page.findViewById(R.id.superscript_currency_left);
        assertEquals("£", currency.getText().toString());
        assertTrue("the currency stands left of the price on its line", SearchHost.readsBefore(currency, price));
        assertEquals("1/2", ((TextView) page.findViewById(R.id.vip_image_count)).getText().toString());
        assertNotNull(page.findViewById(R.id.vip_image_view_pager_item));
        ViewGroup attributes = page.findViewById(R.id.ad_details_attributes);
        SearchHost.waitFor(() -> attributes.getChildCount() > 0);
        View row = attributes.getChildAt(0);
        assertTrue(row.isShown());
        assertEquals("Condition", ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals("New", ((TextView) row.findViewById(R.id.value)).getText().toString());
    }
}
