/*
 * Drives a car ad from the home screen's post button through the details step, then checks each
 * value in four places. Those places are the step summary, the preview's attribute list, the ad
 * the backend holds and the edit screen. The `details` string and the `now` calendar are built
 * once and reused for the summary before posting and after reopening for edit. The ad id found in
 * MyAdsRepository ties the posted ad to both the backend lookup and the edit intent.
 */
package com.ebay.app.postAd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.views.AdDetailsAttributes;
import com.ebay.app.common.fragments.dialogs.AttributeSelectDialog;
import com.ebay.app.common.fragments.dialogs.DatePickerFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.EditAdPostActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.SearchHost;

/**
 * In Motors > Cars the seller gives the car's details on the details step: Model before
 * Make is refused, a Ford lists only Ford's models, the first registration comes from the date
 * picker and the service history from its check box. The details show in the step's summary and
 * the preview, the backend holds each value, and the car's edit form comes back with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ShadowPlayServices.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // under the host's legacy graphics a fading scroll bar redraws the form without end once a choice is made
public class PostCarTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void postsACarWithItsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostingHost.signIn(PostingHost.SELLER);
        StartHost.open(new Intent(app, HomeActivity.class)).findViewById(R.id.postAdFab).performClick();
        // The floating button only starts PostActivity, so the test takes the next started intent
        // and opens that activity itself.
        PostActivity activity = PostingHost.shown((PostActivity) StartHost.open(shadowOf(app).getNextStartedActivity()));
        PostingHost.fill(activity, "Ford Focus estate", "Motors", "Cars");
        PostingHost.tap(activity, R.id.post_ad_required_details_spoke);

        // Tapping Model while Make is still empty must bring up the tagged error dialog, whose OK
        // button closes it before Make is chosen.
        PostingHost.tapField(activity, "Model");
        DialogFragment error = dialog(activity, "dependentAttributeErrorDialog");
        assertNotNull(StartHost.shown(error.getDialog().getWindow().getDecorView(), "Please choose Make before Model."));
        StartHost.shown(error.getDialog().getWindow().getDecorView(), "OK").performClick();
        PostingHost.tapField(activity, "Make");
        PostingHost.choose(dialog(activity, AttributeSelectDialog.class.getName()), "Ford");
        assertNotNull(StartHost.shown(activity, "Ford"));
        PostingHost.tapField(activity, "Model");
        DialogFragment models = dialog(activity, AttributeSelectDialog.class.getName());
        // For each name, the expected flag is true only for Fiesta and Puma, so the other three
        // names must not be shown in the model dialog after Ford is chosen.
        for (String model : new String[]{"Fiesta", "Puma", "Golf", "Yaris", "XE"}) {
            assertEquals(model, model.equals("Fiesta") || model.equals("Puma"), StartHost.shown(models.getDialog().getWindow().getDecorView(), model) != null);
        }
        PostingHost.choose(models, "Focus");
        PostingHost.tapField(activity, "First registration");
        // Day 3 of the picker's month is chosen, so every expected date below fixes the day at 03
        // and takes the month and year from the current calendar.
        PostingHost.pickDay(dialog(activity, DatePickerFragment.class.getName()), 3);
        assertNotNull(StartHost.shown(activity, "Full service history"));
        PostingHost.tap(activity, R.id.booleanCheckBox);
        TextView year = activity.findViewById(R.id.attribute_text);
        // The Year field is a free-text attribute, found by its hint, and it must be visible
        // before anything is typed into it.
        assertTrue(year.isShown() && "Year".contentEquals(year.getHint()));
        PostingHost.type(activity, R.id.attribute_text, "2016");
        shadowOf(activity).clickMenuItem(R.id.save);

        Calendar now = Calendar.getInstance();
        // %1$tm and %1$tY both read the single `now` argument as a two-digit month and a
        // four-digit year, so day 3 renders as 03/MM/YYYY. The same string must later appear on
        // the edit screen.
        String details = String.format("Make: Ford, Model: Focus, First registration: 03/%1$tm/%1$tY, Full service history: Y, Year: 2016", now);
        // The summary updates after the save menu item, not at once, so the test polls it through
        // waitFor.
        assertTrue(StartHost.waitFor(() -> SearchHost.texts(activity.findViewById(R.id.post_ad_required_details_spoke)).contains(details)));
        PostingHost.tap(activity, R.id.preview_ad_button);
        Activity preview = StartHost.open(shadowOf(app).getNextStartedActivity(), true);
        String previewed = SearchHost.texts(preview.findViewById(R.id.ad_details_attributes));
        // The check covers everything up to the service history label and then the trailing Year
        // pair, so the service history value in between is not pinned here.
        assertTrue(previewed, previewed.contains(String.format("[Make][Ford][Model][Focus][First registration][03/%1$tm/%1$tY][Full service history]", now))
                && previewed.endsWith("[Year][2016]"));
        preview.finish();

        PostingHost.post(activity);
        // A keyword search for "estate" on the backend returning the title shows the post reached
        // the backend before the repository is queried.
        assertTrue(StartHost.waitFor(() -> PostingHost.get(backend.server.capiUrl() + "ads?q=estate").contains("Ford Focus estate")));
        // The repository reload is asynchronous, so its cache is polled next; `posted` also
        // requires an id, because the id is needed for the backend lookup and the edit intent.
        MyAdsRepository.getInstance().getAds(true, false);
        Predicate<Ad> posted = a -> "Ford Focus estate".equals(a.getTitle()) && a.hasId();
        assertTrue(StartHost.waitFor(() -> MyAdsRepository.getInstance().getCachedAds().stream().anyMatch(posted)));
        String id = MyAdsRepository.getInstance().getCachedAds().stream().filter(posted).findFirst().get().getId();
        String held = PostingHost.get(backend.server.capiUrl() + "ads/" + id);
        assertEquals("ford", value(held, "vehicle_make"));
        assertEquals("focus", value(held, "vehicle_model"));
        // The backend holds the registration date year first, for example YYYY-MM-03, and
        // substring(0, 10) keeps just that date part of the stored value. Make and model are held
        // in lowercase, unlike the "Ford" and "Focus" shown on screen.
        assertEquals(String.format("%1$tY-%1$tm-03", now), value(held, "vehicle_registration_date").substring(0, 10));
        assertEquals("Y", value(held, "vehicle_service_history"));
        assertEquals("2016", value(held, "vehicle_year"));

        System.setProperty("robolectric.areWindowsMarkedVisible", "true"); // windows shown when added, as the system shows them
        EditAdActivity edit = (EditAdActivity) StartHost.open(EditAdPostActivity.createIntent(id), true);
        // The edit form loads the ad before its summary fills, so the test waits for the same
        // `details` text seen before posting.
        assertTrue(StartHost.waitFor(() -> SearchHost.texts(edit.findViewById(R.id.post_ad_required_details_spoke)).contains(details)));
        PostingHost.tap(edit, R.id.post_ad_required_details_spoke);
        for (String shown : new String[]{"Ford", "Focus", String.format("03/%1$tm/%1$tY", now), "2016"}) {
            assertNotNull(shown + " is shown", StartHost.shown(edit, shown));
        }
        // The checked box shows the service history value came back from the backend into the
        // form.
        assertTrue(((CheckBox) edit.findViewById(R.id.booleanCheckBox)).isChecked());
    }

    /**
     * Finds the dialog by its fragment tag, either a literal tag or a dialog's class name, and
     * fails with the tag in the message when it is absent or not showing.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " is shown", dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /** The value the backend's ad holds for the attribute. */
    private static String value(String ad, String name) {
        // The attribute name is inserted into the pattern as is; the names used here are letters
        // and underscores, which match literally. For name="vehicle_make" ...><attr:value
        // ...>ford< the group is "ford", and the method returns null when nothing matches.
        Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*>\\s*<attr:value[^>]*>([^<]*)<").matcher(ad);
        return m.find() ? m.group(1) : null;
    }
}
