/*
 * Sign in card holder whose buttons are wired once in the constructor, so binding a model changes
 * nothing. The register button goes through RegisterClickListener. The login button uses an inline
 * listener that opens the login screen.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.home.models.SignInCard;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.drarotor.android.beta.R;

public class SignInCardViewHolder extends WidgetViewHolder<SignInCard> {

    private TextView loginButton;
    private TextView registerButton;

    public SignInCardViewHolder(View itemView) {
        super(itemView);

        loginButton = (TextView) itemView.findViewById(R.id.sign_in_login_button);
        // Both buttons are looked up without null checks, so the layout must provide them before
        // the listeners below are set.
        registerButton = (TextView) itemView.findViewById(R.id.sign_in_register_button);
        setLoginClickListener();
        setRegisterClickListener();
    }

    /**
     * Left empty because the card shows no model data. All behaviour comes from the listeners set
     * at construction.
     */
    @Override
    public void bindModel(SignInCard model) {
    }

    /**
     * Set click listener for register button.
     */
    private void setRegisterClickListener() {
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }

    /**
     * Set click listener for login button.
     */

    private void setLoginClickListener() {
        loginButton.setOnClickListener(v -> {
            BaseActivity activity = FormatUtils.getBaseActivity(getContext());
            if (activity != null) {
                AnalyticsBuilder analytics = new AnalyticsBuilder();
                analytics.setPageName("Login");
                analytics.setWidgetName("SignInCard");
                analytics.setActionName("LoginBegin");

                Intent intent = new Intent();
                Bundle args = new Bundle();
                // The login screen receives userLoginOnly as true inside an args bundle. The
                // intent targets LoginActivity by class through the holder's context.
                args.putBoolean("userLoginOnly", true);
                intent.putExtra("args", args);
                intent.setClass(getContext(), LoginActivity.class);

                activity.startActivity(intent);
            }
        });
    }
}
