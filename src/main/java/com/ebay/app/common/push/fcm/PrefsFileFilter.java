/*
 * Accepts existing files whose name, after the store's stripExtension, is one to three characters
 * long, such as "ab.xml". The store uses it to choose which legacy preference files to search.
 */
package com.ebay.app.common.push.fcm;

import java.io.File;
import java.io.FileFilter;

class PrefsFileFilter implements FileFilter {

    final FcmRegistrationStore store;

    PrefsFileFilter(FcmRegistrationStore store) {
        this.store = store;
    }

    @Override
    public boolean accept(File file) {
        boolean accept = false;
        if(file != null && file.exists()) {
            String name = store.stripExtension(file.getName());
            if(name != null && name.length() > 0 && name.length() <= 3) {
                accept = true;
            }
        }
        return accept;
    }
}
