/*
 * Supplies a settings-list preference whose row comes from a custom layout holding a login button.
 * The click listener stored by the setter is attached to that button each time the row view is
 * built.
 */
package com.ebay.app.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drarotor.android.beta.R;

public class LoginPreference extends Preference {

    protected View.OnClickListener clickListener;

    public LoginPreference(Context context) {
        super(context);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override protected View onCreateView(ViewGroup parent) {
        // The base view is built but discarded; the row returned comes from the custom layout
        // instead.
        super.onCreateView(parent);

        LayoutInflater inflater =
                (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.login_preference_view, parent, false);

        Button loginButton = view.findViewById(R.id.loginButton);
        // The listener is read only here, at view creation, so setClickListener must run before
        // the row is built; a later call does not reach an existing button.
        loginButton.setOnClickListener(clickListener);

        return view;
    }

}
