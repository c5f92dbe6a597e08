/*
 * Shows a screen where the user enters a display name for the message box. onCreate inflates the
 * layout and sets up a toolbar with a back arrow. It then wires both the field's keyboard action
 * and the button to submitDisplayName, and records in the default shared preferences that the
 * prompt was shown. UserProfileManager checks each submission: a valid name is saved and the
 * activity finishes with RESULT_OK, while an invalid one puts the validator's error on the field.
 * Back and the toolbar home arrow both end with RESULT_CANCELED.
 */
package com.ebay.app.messageBox.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.widgets.MaterialEditText;
import com.drarotor.android.beta.R;

public class MessageBoxDisplayNameActivity extends BaseActivity {

    private MaterialEditText displayNameEdit;
    private UserProfileManager nameValidator = UserProfileManager.getInstance();

    private void savePromptShown() {
        // The flag is written as soon as the screen is created, so the prompt counts as shown even
        // if the user leaves without saving a name.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).apply();
    }

    private void bindViews() {
        displayNameEdit = findViewById(R.id.display_name_edit_text);
        displayNameEdit.setOnEditorActionListener(new DisplayNameEditorActionListener(this));

        Button setDisplayNameButton = findViewById(R.id.set_display_name_button);
        setDisplayNameButton.setOnClickListener(new DisplayNameClickListener(this));
    }

    private void setUpToolbar() {
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    final void submitDisplayName() {
        String displayName = displayNameEdit.getText().toString();

        if (nameValidator.isDisplayNameValid(displayName)) {
            saveDisplayNameAndFinish(displayName);
        } else {
            // The activity stays open and the text stays editable until a valid name is entered or
            // the user goes back.
            displayNameEdit.setError(nameValidator.getDisplayNameError(displayName));
        }
    }

    private void saveDisplayNameAndFinish(String displayName) {
        nameValidator.saveDisplayName(displayName);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_root);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_box_display_name_activity);

        setUpToolbar();
        bindViews();
        savePromptShown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
