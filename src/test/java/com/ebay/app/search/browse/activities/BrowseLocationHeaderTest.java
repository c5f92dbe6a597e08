package com.ebay.app.search.browse.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J12: the browse screen's header shows the chosen location; its button opens the location choice, and a new choice shows there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowseLocationHeaderTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void headerShowsTheLocationAndItsButtonChangesIt() throws Exception {
        SearchHost.awaitTrees();
        BrowseActivity activity = BrowseCategoriesTest.browse();
        View header = activity.findViewById(R.id.browse_list_header);
        TextView location = header.findViewById(R.id.title);
        waitFor(() -> location.getText().toString().startsWith("United Kingdom"));
        header.findViewById(R.id.change_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tree = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LocationFilterDialog.class.getName())).getDialog();
        ListView list = tree.findViewById(R.id.list);
        waitFor(() -> SearchHost.row(list, "London") >= 0);
        int london = SearchHost.row(list, "London");
        list.performItemClick(list.getAdapter().getView(london, null, list), london, 0);
        shadowOf(Looper.getMainLooper()).idle();
        tree.findViewById(R.id.done).performClick();
        waitFor(() -> location.getText().toString().contains("London"));
    }
}
