package com.ebay.app.postAd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;

import com.drarotor.android.beta.R;
import com.ebay.app.category.CategoryPostMetadataCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.events.ToggleEvent;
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
     * Fills the post screen as the seller does: the category from the category dialog, the title,
     * description and price typed in, and the location and contact details of the contact screen.
     */
    public static void fill(PostActivity activity, String title) {
        EventBus.getDefault().post(new ToggleEvent("23", true)); // what the category dialog posts
        ((TextView) activity.findViewById(R.id.titleEditText)).setText(title);
        ((TextView) activity.findViewById(R.id.descriptionEditText)).setText("Three metres long, with paddle and spray deck.");
        ((TextView) activity.findViewById(R.id.price_value)).setText("250");
        Ad ad = activity.getPostingAd();
        ad.setLocationId("111");
        ad.setFullAddress("Camden, London");
        ad.setAddressZipCode("NW1 8AB");
        ad.setUserEmail(SELLER);
        ad.setPosterContactName("Sam Seller");
        ad.setPhoneNumber("02079460123");
        StartHost.waitFor(() -> CategoryPostMetadataCache.getInstance().getMetadata("23") != null);
        shadowOf(Looper.getMainLooper()).idle();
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
