/*
 * Maps each SponsoredAdProvider.ProviderType ordinal to a small case number, so a switch can
 * branch on a dense int index. Two tables are filled once, in the static initializer, when the
 * class loads. Both are sized by values().length, so any constant not listed keeps the default 0.
 * The tables differ: the second has no entry for ADSENSE_SHOPPING_NATIVE, so SMAATO and LIBERTY
 * get 6 and 7 there instead of 7 and 8.
 */
package com.ebay.app.sponsoredAd.providers;

/**
 * Ordinal lookup tables used when switching over {@link SponsoredAdProvider.ProviderType} values.
 */
public final class ProviderTypeSwitchMap {
    /**
     * Indexed by ordinal(); a stored 0 means the constant has no case in this table.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType = new int[SponsoredAdProvider.ProviderType.values().length];
    /**
     * Declared final without an initializer, so it is assigned exactly once, inside the static
     * block below.
     */
    public static final int[] $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$;

    static {
        // Each assignment stores a 1-based case number at the constant's ordinal, e.g. the slot at
        // PARTNERSHIP.ordinal() holds 2 wherever PARTNERSHIP sits in the enum.
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType[SponsoredAdProvider.ProviderType.DFP.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType[SponsoredAdProvider.ProviderType.PARTNERSHIP.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType[SponsoredAdProvider.ProviderType.PREBID.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType[SponsoredAdProvider.ProviderType.ADSENSE.ordinal()] = 4;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType[SponsoredAdProvider.ProviderType.ADSENSE_SHOPPING.ordinal()] = 5;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType[SponsoredAdProvider.ProviderType.ADSENSE_SHOPPING_NATIVE.ordinal()] = 6;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType[SponsoredAdProvider.ProviderType.SMAATO.ordinal()] = 7;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType[SponsoredAdProvider.ProviderType.LIBERTY.ordinal()] = 8;
        // The second table is sized the same way and filled independently of the first, so the two
        // can number the same constant differently.
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$ = new int[SponsoredAdProvider.ProviderType.values().length];
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$[SponsoredAdProvider.ProviderType.DFP.ordinal()] = 1;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$[SponsoredAdProvider.ProviderType.PARTNERSHIP.ordinal()] = 2;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$[SponsoredAdProvider.ProviderType.PREBID.ordinal()] = 3;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$[SponsoredAdProvider.ProviderType.ADSENSE.ordinal()] = 4;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$[SponsoredAdProvider.ProviderType.ADSENSE_SHOPPING.ordinal()] = 5;
        // SMAATO gets 6 here, the number ADSENSE_SHOPPING_NATIVE holds in the first table, while
        // ADSENSE_SHOPPING_NATIVE's slot in this table stays 0.
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$[SponsoredAdProvider.ProviderType.SMAATO.ordinal()] = 6;
        $SwitchMap$com$ebay$app$sponsoredAd$providers$SponsoredAdProvider$ProviderType$[SponsoredAdProvider.ProviderType.LIBERTY.ordinal()] = 7;
    }
}
