package com.ebay.app.common.activities;

import android.os.Bundle;

/**
 * The host of the fragment stack (BaseDrawerActivity), reached by its fragments and dialogs.
 */
public interface MetaActivity {

    void updateActionBarTitle();

    void gotoActivity(Class<?> intentClass);

    void gotoLoginActivity(Class<?> intentClass, String loginBlurbTitle, int requestCode, Bundle arguments);
}
