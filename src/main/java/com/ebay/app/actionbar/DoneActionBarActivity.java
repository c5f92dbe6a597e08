/*
 * Abstract base for screens that show the image library layout with a custom "done" action bar. In
 * onCreate it sets the content view, pushes the root below the status bar, and installs the
 * layout's toolbar as the action bar if the theme supplies none. It then swaps in an inflated done
 * view whose button reaches the subclass's onDoneClicked through DoneClickListener. Order matters:
 * each action bar helper silently does nothing while getSupportActionBar returns null, so the
 * toolbar must be installed before they run.
 */
package com.ebay.app.actionbar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.utils.StatusBarHeightUtil;
import com.drarotor.android.beta.R;

public abstract class DoneActionBarActivity extends BaseActivity {

    /**
     * Sets up the custom actionbar.
     */
    private void setUpCustomActionBar() {
        if (getSupportActionBar() != null) {
            // Only replaces the custom view; whether it is displayed depends on the action bar's
            // display options.
            getSupportActionBar().setCustomView(createDoneView());
        }
    }

    /**
     * Inflating with a null parent drops the layout root's own layout params, which the lint check
     * warns about.
     */
    @SuppressLint("InflateParams")
    private View createDoneView() {
        View doneView = null;
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // Inflates through the action bar's themed context so the done view picks up the
            // action bar theme rather than the activity's.
            doneView = ((LayoutInflater) actionbar.getThemedContext().getSystemService(
                    LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_done_view, null);
            View doneButton = doneView.findViewById(R.id.actionbar_done);
            doneButton.setOnClickListener(new DoneClickListener(this));
        }
        // Null only when there is no action bar, and setUpCustomActionBar never calls this in that
        // case.
        return doneView;
    }

    private void hideHomeButton(){
        ActionBar actionbar = getSupportActionBar();
        if(actionbar!=null) {
            actionbar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Title and up arrow are toggled opposite each other: passing true shows the arrow and hides
     * the title.
     */
    private void setHomeAsUpState(boolean isUpVisible){
        ActionBar actionbar = getSupportActionBar();
        if(actionbar!=null) {
            actionbar.setDisplayHomeAsUpEnabled(isUpVisible);
            actionbar.setDisplayShowTitleEnabled(!isUpVisible);
        }
    }

    // handle actions for the done button
    protected abstract void onDoneClicked();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_image_library);

        LinearLayout rootView = (LinearLayout) findViewById(R.id.image_library_root_view);

        if (rootView != null) {
            // The cast requires the root's parent to hand out MarginLayoutParams; the margin
            // change is picked up at the next layout pass.
            ViewGroup.MarginLayoutParams rootViewParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            // Offsets the content by the status bar height so it does not sit under the status
            // bar.
            rootViewParams.topMargin = StatusBarHeightUtil.getInstance().getStatusBarHeight(getResources().getConfiguration());
        }

        // Keeps a theme-provided action bar; the layout toolbar is used only when there is none.
        if (getSupportActionBar() == null) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        }

        setUpCustomActionBar();
        hideHomeButton();
        setHomeAsUpState(true);
    }
}
