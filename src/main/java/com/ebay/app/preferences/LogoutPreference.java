/*
 * Supplies a settings-list preference whose row comes from a custom layout with a logout button
 * and a message text. The message and click listener stored by the setters are copied into those
 * views whenever the row view is created.
 */
package com.ebay.app.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarotor.android.beta.R;

public class LogoutPreference extends Preference {

    protected View.OnClickListener clickListener;
    /**
     * Copied into the row's text view only when the view is created.
     */
    protected String message;

    public LogoutPreference(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        LayoutInflater inflater =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.logout_preference_view, parent, false);

        Button logoutButton = view.findViewById(R.id.logoutButton);
        // The listener is read at view creation, so it must be set beforehand to reach this
        // button.
        logoutButton.setOnClickListener(clickListener);

        TextView loginInfo = view.findViewById(R.id.logoutMessage);
        // A null message leaves the text empty, and changing the message after creation does not
        // update an already built row.
        loginInfo.setText(message);

        return view;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

}
