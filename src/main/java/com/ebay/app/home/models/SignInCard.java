package com.ebay.app.home.models;

/**
 * A card that asks the user to sign in or register.
 */
public class SignInCard extends ContentWidget {

    @Override
    public WidgetType getWidgetType() {
        return WidgetType.SIGN_IN_CARD;
    }
}
