package com.ebay.app.postAd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import com.belrevex.messageBox.meetme.hub.ShadowDeviceGeocoder;
import com.drarotor.android.beta.R;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.activities.PostActivity;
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
    public static void fill(PostActivity activity, String title) {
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
        SearchHost.tapRow(list, "For Sale");
        idle();
        SearchHost.tapRow(list, "Bikes");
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
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " shows", view.isShown());
        view.performClick();
        idle();
    }

    /** Taps the field, types the text and leaves the field. */
    private static void type(Activity activity, int id, String text) {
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
}
