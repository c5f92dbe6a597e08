/*
 * Builds a table from each SelectImageSourceDialog.ImageSource ordinal to a case number, with
 * CAMERA mapped to 1 and GALLERY to 2. Any other entry is left at 0, so a switch over this table
 * handles just those two sources.
 */
package com.ebay.app.postAd.fragments;

import com.ebay.app.common.fragments.dialogs.SelectImageSourceDialog;

/**
 * Maps image sources (camera, gallery) to switch case indices.
 */
class ImageSourceSwitchMap {

    static final int[] $SwitchMap$com$ebay$app$common$fragments$dialogs$SelectImageSourceDialog$ImageSource = new int[SelectImageSourceDialog.ImageSource.values().length];

    static {
        // Each assignment has its own catch for NoSuchFieldError. If a constant is missing from
        // the enum at run time, the table still loads and only that entry stays at 0.
        try {
            $SwitchMap$com$ebay$app$common$fragments$dialogs$SelectImageSourceDialog$ImageSource[SelectImageSourceDialog.ImageSource.CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ebay$app$common$fragments$dialogs$SelectImageSourceDialog$ImageSource[SelectImageSourceDialog.ImageSource.GALLERY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }

}
