package com.ebay.app.common.adDetails;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A car's page shows its attributes each on its own row: the model's label under the make, the first registration as a date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AdDetailsAttributesTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void showsTheCarsAttributes() throws Exception {
        Activity page = AdDetailsPageTest.openAdPage("hatchback");
        ViewGroup attributes = page.findViewById(R.id.ad_details_attributes);
        SearchHost.waitFor(() -> rows(attributes).containsAll(Arrays.asList(
                "[Make][Ford]", "[Model][Fiesta]", "[First registration][14/03/2016]", "[Full service history][Yes]", "[Year][2016]")));
    }

    /** The texts of the rows that show, each with room of its own. */
    private static List<String> rows(ViewGroup attributes) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < attributes.getChildCount(); i++) {
            View row = attributes.getChildAt(i);
            if (row.isShown() && row.getWidth() > 0 && row.getHeight() > 1) {
                rows.add(SearchHost.texts(row));
            }
        }
        return rows;
    }
}
