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
import android.widget.EditText;
import java.util.Calendar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.messageBoxSdk.activities.ChatHost;

/** J52: from the chat the seller opens the meet-me hub and picks the day and the time of the meeting, which the hub shows. */
@RunWith(RobolectricTestRunner.class)
public class MeetMeTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void hubOpensFromTheChatAndTakesDayAndTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatHost.sellersInbox(backend.server).getChildAt(0).performClick();
        Activity chat = StartHost.open(shadowOf(app).getNextStartedActivity());
        chat.findViewById(R.id.mb_id_startMeetMeButton).performClick();
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity hub = StartHost.open(shadowOf(app).getNextStartedActivity());
        pick(hub, R.id.mb_id_meetme_hub_date);
        pick(hub, R.id.mb_id_meetme_hub_time);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(StartHost.waitFor(() -> input(hub.findViewById(R.id.mb_id_meetme_hub_date)).getText().toString().endsWith(year)));
        assertFalse(input(hub.findViewById(R.id.mb_id_meetme_hub_time)).getText().toString().isEmpty());
    }

    /** Taps the field and accepts the picker it opens as offered (today, now). */
    private static void pick(Activity hub, int field) {
        Dialog before = ShadowDialog.getLatestDialog();
        input(hub.findViewById(field)).performClick();
        assertTrue(StartHost.waitFor(() -> ShadowDialog.getLatestDialog() != before));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
