/*
 * Lookup table that turns DrawerMenuItem.BadgeType ordinals into case numbers: NUMERIC 1, ICON 2
 * and NONE 3. It is filled once when the class loads.
 */
package com.ebay.app.common.adapters;

import com.ebay.app.common.models.DrawerMenuItem;

class BadgeTypeSwitchMap {
    static final int[] $SwitchMap$com$ebay$app$common$models$DrawerMenuItem$BadgeType = new int[DrawerMenuItem.BadgeType.values().length];

    static {
        // A constant missing at run time raises NoSuchFieldError, which is swallowed, leaving its
        // slot at 0.
        try {
            $SwitchMap$com$ebay$app$common$models$DrawerMenuItem$BadgeType[DrawerMenuItem.BadgeType.NUMERIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$DrawerMenuItem$BadgeType[DrawerMenuItem.BadgeType.ICON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}

        try {
            $SwitchMap$com$ebay$app$common$models$DrawerMenuItem$BadgeType[DrawerMenuItem.BadgeType.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
