/*
 * Describes one entry of a navigation drawer menu: the class it opens, title and icon resources, a
 * badge style and count, and analytics labels. Subclasses pass fixed values to a constructor, then
 * overwrite the protected or public fields. They may also override isEnabled so config can switch
 * them off.
 */
package com.ebay.app.common.models;

public class DrawerMenuItem {
    public enum BadgeType { NONE /* no badge*/, NUMERIC /* some number*/, ICON /* (!)*/ };

    private Class<?> mItemClass;
    private String mAnalyticsLabel;
    private String mAnalyticsClickEvent;
    protected String mAnalyticsLabelWhenNotLoggedIn;
    protected String mAnalyticsCategory;

    /**
     * Public and mutable so subclasses and callers can change the title, icon, badge or count
     * after construction.
     */
    public int mTitle = 0;
    public int mDrawable = 0;
    public BadgeType mBadgeStyle;
    public int mCount = 0;

    /**
     * Leaves the analytics label and click event null.
     */
    public DrawerMenuItem(Class<?> itemClass, int title, int drawable, BadgeType badgeStyle, int count) {
        this(itemClass, title, drawable, badgeStyle, count, null, null);
    }

    public String getAnalyticsCategory() {
        return mAnalyticsCategory;
    }

    public String getAnalyticsClickEvent() {
        return mAnalyticsClickEvent;
    }

    /**
     * Always the same event name, whatever the item.
     */
    public String getAnalyticsClickEventWhenNotLoggedIn() {
        return "LoginRegChoice";
    }

    public String getAnalyticsLabel() {
        return mAnalyticsLabel;
    }

    public String getAnalyticsLabelWhenNotLoggedIn() {
        return mAnalyticsLabelWhenNotLoggedIn;
    }

    public Class<?> getItemClass() {
        return mItemClass;
    }

    /**
     * Allows individual menu items to be enabled or disabled based on config
     * @return whether item is enabled or not - default is true
     */
    public boolean isEnabled() {
        return true;
    }

    public DrawerMenuItem(Class<?> itemClass, int title, int drawable, BadgeType badgeStyle, int count, String analyticsLabel, String analyticsClickEvent) {
        mItemClass = itemClass;
        mTitle = title;
        mDrawable = drawable;
        mBadgeStyle = badgeStyle;
        mCount = count;
        mAnalyticsLabel = analyticsLabel;
        mAnalyticsClickEvent = analyticsClickEvent;
    }
}
