package com.ebay.app.postAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.wdullaer.materialdatetimepicker.date.MonthView;

import com.belrevex.messageBox.meetme.hub.ShadowDeviceGeocoder;
import com.drarotor.android.beta.R;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.activities.PostInProgressActivity;
import com.ebay.app.postAd.fragments.PostAdFragment;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.search.SearchHost;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.LoginCredentials;

/** The seller's part in the posting tests: signs in as a seed user and reads what the backend answers. */
public final class PostingHost {

    public static final String SELLER = "seller@example.test";

    private PostingHost() {
    }

    /**
     * Plays the window manager's part that the test host leaves out: tells the activity's window
     * that it is shown, so the views that listen only while their window is visible start listening.
     */
    public static <T extends Activity> T shown(T activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Fills the post screen as the seller does: types the title, picks the category in the category
     * dialog, types the description and price, and gives the contact and the location on the location-and-contact
     * step (the device's geocoder knows the place), leaving the contact switches as they are.
     */
    public static void fill(PostActivity activity, String title, String group, String category) {
        ShadowDeviceGeocoder.knows("Camden, United Kingdom", 51.539, -0.1426).setCountryCode("GB");
        type(activity, R.id.titleEditText, title);
        View titleField = activity.findViewById(R.id.post_ad_title);
        ViewGroup form = (ViewGroup) titleField.getParent();
        form.getChildAt(form.indexOfChild(titleField) + 1).performClick(); // the category field
        idle();
        CategoryFilterDialog dialog = (CategoryFilterDialog) activity.getSupportFragmentManager().findFragmentByTag(CategoryFilterDialog.class.getName());
        ListView list = dialog.getView().findViewById(R.id.list);
        View first = list.getChildAt(list.getHeaderViewsCount());
        int[] at = new int[2];
        first.getLocationInWindow(at);
        assertTrue("the first category row starts inside the window", at[1] < dialog.getDialog().getWindow().getDecorView().getHeight());
        SearchHost.tapRow(list, group);
        idle();
        SearchHost.tapRow(list, category);
        idle();
        StartHost.shown(dialog.getView(), "Done").performClick();
        StartHost.waitFor(() -> !activity.findViewById(R.id.category_progress_bar).isShown());
        type(activity, R.id.descriptionEditText, "Three metres long, with paddle and spray deck.");
        tap(activity, R.id.price_type); // the kind of price, shown once the category is chosen: an amount
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        View amount = StartHost.shown(kinds.getListView(), "Price");
        kinds.getListView().performItemClick(amount, kinds.getListView().getPositionForView(amount), 0);
        StartHost.shown(kinds.getWindow().getDecorView(), "Cancel").performClick();
        type(activity, R.id.price_value, "35"); // the price that PostAdTest finds held

        tap(activity, R.id.post_ad_location_contact_spoke);
        type(activity, R.id.universal_contact_name, "Sam Seller");
        type(activity, R.id.universal_contact_phone, "02079460123");
        tap(activity, R.id.universal_contact_location_clickable);
        type(activity, R.id.universal_address_entry, "Camden");
        shadowOf(activity).clickMenuItem(R.id.save); // looks the address up
        TextView address = activity.findViewById(R.id.universal_address_entry);
        StartHost.waitFor(() -> !"Camden".contentEquals(address.getText()));
        StartHost.waitFor(() -> { // Save again until the place's area is known and the location is taken
            if (activity.findViewById(R.id.universal_address_entry) != null) {
                shadowOf(activity).clickMenuItem(R.id.save);
                idle();
            }
            return activity.findViewById(R.id.universal_address_entry) == null;
        });
        StartHost.shown(activity, "Save").performClick(); // the contact step's Save, in its toolbar
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the view, which must show, and waits for what the tap starts. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " shows", view.isShown());
        view.performClick();
        idle();
    }

    /** Taps the field, types the text and leaves the field. */
    public static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        assertTrue(field.isShown());
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    public static void signIn(String email) {
        UserAccountManager.getInstance().login(new LoginCredentials(email, "secret123"));
        StartHost.waitFor(() -> UserAccountManager.getInstance().isLoggedIn());
    }

    /** What the backend answers a plain GET (a search, say). */
    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Taps the shown field that holds the words (a label is tapped through the row it sits in). */
    public static void tapField(Activity activity, String words) {
        View field = StartHost.shown(activity, words);
        assertNotNull(words + " is shown", field);
        while (!field.isClickable()) {
            field = (View) field.getParent();
        }
        field.performClick();
        idle();
    }

    /** In the dialog's list, taps the shown row that holds the words. */
    public static void choose(DialogFragment dialog, String words) {
        View row = StartHost.shown(dialog.getDialog().getWindow().getDecorView(), words);
        assertNotNull(words + " is shown", row);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    /** In the date picker, taps the day of the month it shows, then OK. */
    public static void pickDay(DialogFragment picker, int day) {
        View window = picker.getDialog().getWindow().getDecorView();
        MonthView month = monthView(window);
        for (int y = 0; y < month.getHeight(); y += 4) {
            for (int x = 0; x < month.getWidth(); x += 4) {
                if (month.getDayFromLocation(x, y) == day) {
                    month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 8, y + 8, 0));
                    month.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x + 8, y + 8, 0));
                    StartHost.shown(window, "OK").performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("day " + day + " is not shown");
    }

    private static MonthView monthView(View view) {
        if (view instanceof MonthView && view.isShown()) {
            return (MonthView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MonthView found = monthView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps Post once the form is ready, opens the progress screen and runs the post service that it starts, as the system would. */
    public static void post(PostActivity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PostAdFragment form = (PostAdFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostAdFragment).findFirst().get();
        assertTrue(StartHost.waitFor(form::isReadyToPost));
        tap(activity, R.id.post_ad_button);
        Intent progress = shadowOf(app).getNextStartedActivity();
        assertEquals(PostInProgressActivity.class.getName(), progress.getComponent().getClassName());
        StartHost.open(progress);
        Intent service = shadowOf(app).getNextStartedService();
        while (service.getComponent() == null || !PostAdService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(PostAdService.class, service).create().startCommand(0, 1);
    }
}
