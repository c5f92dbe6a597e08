/*
 * Drives the meet-me flow through the real screens under Robolectric, with the map engine and the
 * geocoder shadowed and the backend provided by a rule. Each step clicks a view and then polls
 * with StartHost.waitFor until the next screen or value shows up, since activities, dialogs and
 * lookups arrive asynchronously. The pick helper accepts each date and time dialog as offered, and
 * input finds the text field inside a hub field's view.
 */
package com.belrevex.messageBox.meetme.hub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import java.util.Calendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.ShadowMapEngine;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;

/**
 * From the chat the seller opens the meet-me hub, picks the day and the time, finds the place on the
 * location picker and sends the proposal, which reaches the conversation at the backend and shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMapEngine.class, ShadowMapEngine.OfMapView.class, ShadowDeviceGeocoder.class})
public class MeetMeTest {

    private static final String FIRST = "Long Street, Cape Town, South Africa", PLACE = "Church Square, Pretoria, South Africa";

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void proposalOfDayTimeAndPlaceIsSent() throws Exception {
        // The geocoder knows only these two places, so a lookup by name or by point can return
        // nothing else.
        ShadowDeviceGeocoder.knows(FIRST, -33.92, 18.42);
        ShadowDeviceGeocoder.knows(PLACE, -25.75, 28.19);
        Application app = RuntimeEnvironment.getApplication();
        // Clicking the first row of the seller's inbox starts the chat activity, which
        // StartHost.open then brings up.
        ChatHost.sellersInbox(backend.server).getChildAt(0).performClick();
        Activity chat = StartHost.open(shadowOf(app).getNextStartedActivity());
        chat.findViewById(R.id.mb_id_startMeetMeButton).performClick();
        // The hub starts after the click, so the test waits for a started activity before opening
        // it.
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity hub = StartHost.open(shadowOf(app).getNextStartedActivity());
        pick(hub, R.id.mb_id_meetme_hub_date);
        pick(hub, R.id.mb_id_meetme_hub_time);
        // Accepting the offered day means today, so the date field ends in the current year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(StartHost.waitFor(() -> input(hub.findViewById(R.id.mb_id_meetme_hub_date)).getText().toString().endsWith(year)));
        assertFalse(input(hub.findViewById(R.id.mb_id_meetme_hub_time)).getText().toString().isEmpty());

        input(hub.findViewById(R.id.mb_id_meetme_hub_location)).performClick();
        assertTrue(StartHost.waitFor(() -> hub.findViewById(R.id.mb_id_meetme_picker_location_input) != null));
        EditText search = hub.findViewById(R.id.mb_id_meetme_picker_location_input);
        // Until the picker has filled in its first result, the field cannot be searched.
        assertTrue(StartHost.waitFor(() -> search.getText().toString().equals(FIRST))); // the picker's first search: the country
        // The geocoder matches a name case-insensitively by containment, so "church square" finds
        // only PLACE.
        search.setText("church square");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(StartHost.waitFor(() -> search.getText().toString().equals(PLACE)));
        // the picker's set-place button sits in its button bar, which bears the hub's send-button id
        ((ViewGroup) hub.findViewById(R.id.mb_id_meetme_hub_send_button)).getChildAt(0).performClick();
        // The hub's location field may be absent while the picker is shown, hence the null check
        // before reading it.
        assertTrue(StartHost.waitFor(() -> hub.findViewById(R.id.mb_id_meetme_hub_location) != null
                && PLACE.equals(input(hub.findViewById(R.id.mb_id_meetme_hub_location)).getText().toString())));

        hub.findViewById(R.id.mb_id_meetme_hub_send_button).performClick();
        // Sending finishes the hub, which leaves the chat in front.
        assertTrue(StartHost.waitFor(hub::isFinishing));
        View messages = chat.findViewById(R.id.mb_id_conversationMessageRecyclerView);
        String sent = app.getString(R.string.mb_string_meetme_meeting_requested);
        // The chat must show both the place and the requested-meeting text, and the backend
        // conversation must hold the place, so the proposal reached both sides.
        assertTrue(StartHost.waitFor(() -> ChatHost.shows(messages, PLACE) && ChatHost.shows(messages, sent)));
        assertTrue(ChatHost.conversation(backend.server).contains(PLACE));
    }

    /** Taps the field and accepts the picker it opens as offered (today, now). */
    private static void pick(Activity hub, int field) {
        // Keeping the latest dialog lets the wait tell a new picker from one that an earlier pick
        // left behind, such as the date dialog when the time is picked.
        Dialog before = ShadowDialog.getLatestDialog();
        input(hub.findViewById(field)).performClick();
        assertTrue(StartHost.waitFor(() -> ShadowDialog.getLatestDialog() != before));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // Depth-first search: the view itself if it is an EditText, else the first EditText among its
    // descendants in child order, else null.
    private static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
