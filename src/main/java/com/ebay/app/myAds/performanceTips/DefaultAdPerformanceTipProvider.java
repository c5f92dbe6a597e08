package com.ebay.app.myAds.performanceTips;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.postAd.config.PostAdConfig;
import app.logging.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Picks one tip for an ad by testing conditions in a fixed order. When no condition gives a tip,
 * it falls back to a rotating default tip.
 */
public class DefaultAdPerformanceTipProvider {

    /**
     * The declaration order is the order getTipFor checks in, and the first condition that gives a
     * tip wins. So an expired ad with no photos gets the expired tip, and reordering changes what
     * ads show.
     */
    enum PerformanceCondition {
        AD_EXPIRED,
        AD_PAUSED,
        AD_PENDING,
        AD_PENDING_PAYMENT,
        UNANSWERED_MESSAGE,
        AD_EXPIRES_SOON,
        NO_PHOTOS,
        MINIMAL_PHOTOS,
        AD_IS_OLD,
        MINIMAL_DESCRIPTION,
        MINIMAL_TITLE,
    }

    private AppConfig appConfig;
    private ConversationManager conversationRepository;
    private CategoryCache categoryRepository;
    private PostAdConfig postAdConfig;

    public DefaultAdPerformanceTipProvider(
            AppConfig appConfig,
            ConversationManager conversationRepository,
            CategoryCache categoryRepository,
            PostAdConfig postAdConfig) {
        this.appConfig = appConfig;
        this.categoryRepository = categoryRepository;
        this.conversationRepository = conversationRepository;
        this.postAdConfig = postAdConfig;
    }

    public DefaultAdPerformanceTipProvider() {
        this(AppConfig.getInstance(),
                ConversationManager.getInstance(),
                CategoryCache.getInstance(),
                PostAdConfig.getInstance());
    }

    protected AdPerformanceTip createExpiredTip(Ad ad) {
        return ad.isExpired() ? new ExpiredTip(ad) : null;
    }

    private AdPerformanceTip createPendingTip(Ad ad) {
        // A pending ad gets this tip only when the app config enables activating pending ads.
        return ad.isPending() && appConfig.isPendingAdActivationEnabled()? new PendingTip(ad) : null;
    }

    protected AdPerformanceTip createPhotoCountTip(Ad ad, int minimum) {
        // Ads in the restricted category never get a photo tip. Otherwise the tip shows while the
        // picture count is at most the minimum: with minimum 3, an ad with 3 pictures still gets
        // it and one with 4 does not.
        return isInRestrictedCategory(ad) || ad.getPictureCount() > minimum? null : createAddPhotosTip(ad);
    }

    protected AddPhotosTip createAddPhotosTip(Ad ad) {
        return new AddPhotosTip(ad);
    }

    protected AdPerformanceTip createPausedTip(Ad ad) {
        return ad.isPaused()? new PausedTip(ad) : null;
    }

    protected AdPerformanceTip createPendingPaymentTip(Ad ad) {
        return ad.isPayable()? new PendingPaymentTip(ad) : null;
    }

    protected AdPerformanceTip createExpiresSoonTip(Ad ad) {
        AdPerformanceTip tip = null;

        return tip;
    }

    protected AdPerformanceTip createLongDescriptionTip(Ad ad) {
        String description = ad.getDescription();

        // A null description counts as too short. Only 300 characters or more suppresses the tip.
        return description != null && description.length() >= 300 ? null : new LongDescriptionTip(ad);
    }

    protected AdPerformanceTip createShortTitleTip(Ad ad) {
        // A title with fewer than three words gives the tip. For example, "Red bike" has 2 words.
        return StringUtils.countWords(ad.getTitle()) < 3? new LongTitleTip(ad) : null;
    }

    protected AdPerformanceTip createReducePriceTip(Ad ad) {
        AdPerformanceTip tip = null;

        String priceType = ad.getPriceType();
        // A blank price type never gives this tip.
        if(!StringUtils.isBlank(priceType)) {

            // Only the exact "SPECIFIED_AMOUNT" type qualifies, compared case-sensitively.
            boolean isSpecifiedAmount = priceType.equals("SPECIFIED_AMOUNT");
            long postAge = ad.getPostAgeInDays();

            // we don't show this tip if the listing has been published 30 days ago or less.
            if(isSpecifiedAmount && postAge > 30) {
                tip = new ReducePriceTip(ad);
            }
        }

        return tip;
    }

    /**
     * Select the most apt performance tip for the given ad, with a call to action.
     * If no eligible performance tips are found, select next tip from provided tips.
     * @param ad The ad for which to select a tip.
     * @return The selected AdPerformanceTip.
     */
    public AdPerformanceTip getTipFor(Ad ad) {
        // Each condition overwrites this variable, so only the current condition's result is
        // checked.
        AdPerformanceTip tip = null;
        for(PerformanceCondition condition : PerformanceCondition.values()) {
            switch (condition) {
                case AD_EXPIRED:
                    tip = createExpiredTip(ad);
                    break;
                case AD_PAUSED:
                    tip = createPausedTip(ad);
                    break;
                case AD_PENDING:
                    tip = createPendingTip(ad);
                    break;
                case AD_PENDING_PAYMENT:
                    tip = createPendingPaymentTip(ad);
                    break;
                case AD_EXPIRES_SOON:
                    tip = createExpiresSoonTip(ad);
                    break;
                case NO_PHOTOS:
                    // With minimum 0, the tip shows only when the ad has no pictures.
                    tip = createPhotoCountTip(ad, 0);
                    break;
                case MINIMAL_PHOTOS:
                    tip = createPhotoCountTip(ad, 3);
                    break;
                case AD_IS_OLD:
                    tip = createReducePriceTip(ad);
                    break;
                case UNANSWERED_MESSAGE:
                    tip = createUnansweredMessageTip(ad);
                    break;
                case MINIMAL_DESCRIPTION:
                    tip = createLongDescriptionTip(ad);
                    break;
                case MINIMAL_TITLE:
                    tip = createShortTitleTip(ad);
                    break;
            }

            if(tip != null) {
                return tip;
            }
        }

        // Reached only when no condition gave a tip. Each call here changes the shared show
        // counts.
        return DefaultPerformanceTips.nextTip(ad);
    }

    protected AdPerformanceTip createUnansweredMessageTip(Ad ad) {
        Conversation conv = conversationRepository.getConversationForAd(ad);

        return conv != null && (conv.getNumberOfUnreadMessages() > 0)? new UnansweredMessageTip(ad) : null;
    }

    public boolean isAdExpiringSoon(Ad ad){
        long daysUntilAdExpires = ad.daysUntilAdExpires();
        // -1 never counts as expiring soon. Any other value of 3 or less does, including 0 and
        // negative values.
        return daysUntilAdExpires != -1 && daysUntilAdExpires <= 3;
    }

    /**
     * Returns true if the given ad is in the restricted category or one of its subcategories.
     */
    protected boolean isInRestrictedCategory(Ad ad) {
        // True when the category is the configured restricted one or has it as a parent.
        Category category = categoryRepository.getCategory(ad.getCategoryId());

        return appConfig.getRestrictedCategoryId().equals(category.getId()) || category.equalsOrHasParent(appConfig.getRestrictedCategoryId());
    }

    /**
     * Used to determine the next Tip to be shown
     * but only when there are no other valid Tips to be shown.
     */
    public enum DefaultPerformanceTips {
        SHARE_AD(0.5f),
        REPLY_QUICKLY(0.5f);

        // A list of all DefaultPerformanceTips that can be reused.
        private final static List<DefaultPerformanceTips> ALL_TIPS = Collections.unmodifiableList(Arrays.asList(DefaultPerformanceTips.values()));

        // The relative priority of this tip from 0 to 1.
        // Higher values let the tip be shown more often.
        private final float percentPriority;

        // The number of times this tip has been previously shown.
        private int timesShown = 0;

        DefaultPerformanceTips(float percentPriority){
            this.percentPriority = percentPriority;
        }

        /**
         * Compares the relative priority (a value between 0 and 1 representing percentage)
         * of the DefaultPerformanceTip to the (timesShown / totalTimesShown) of all previously shown DefaultPerformanceTips.
         *
         * The first DefaultPerformanceTip whose share of shows does not exceed its relative priority will be shown,
         * and its timesShown is incremented.
         */
        private static DefaultPerformanceTips pickTipToShow() {
            // Worked example with both priorities 0.5. Call 1: total 0, so SHARE_AD wins (counts
            // 1,0). Call 2: SHARE_AD has 1/1 = 1 > 0.5, and REPLY_QUICKLY has 0/1 = 0 <= 0.5, so
            // REPLY_QUICKLY wins (1,1). Call 3: SHARE_AD has 1/2 = 0.5 and wins, so the two
            // alternate.
            int totalTimesShown = getTotalTimesShown();

            for(DefaultPerformanceTips dpt : ALL_TIPS){

                // With a total of 0 the float division below gives NaN, and NaN fails the
                // comparison. This flag is what lets the first tip through.
                boolean showFirstTip = totalTimesShown == 0;

                // True when this tip's share of shows so far is at or below its priority.
                boolean tipExceedsPriority = ((float) dpt.timesShown / totalTimesShown) <= dpt.percentPriority;

                if (showFirstTip || tipExceedsPriority) {
                    dpt.timesShown = dpt.timesShown + 1;
                    return dpt;
                }
            }
            // This fallback returns the first tip without raising its count.
            return ALL_TIPS.get(0);
        }

        /**
         * Returns the sum of all time shown values by all DefaultPerformanceTip.
         */
        private static int getTotalTimesShown(){
            int total = 0;
            for(DefaultPerformanceTips dpt : ALL_TIPS){
                total += dpt.timesShown;
            }
            return total;
        }

        /**
         * Returns the next default tip to show, balancing how often
         * each tip has been shown against its relative priority.
         */
        public static AdPerformanceTip nextTip(Ad ad){
            DefaultPerformanceTips tipToShow = DefaultPerformanceTips.pickTipToShow();

            AdPerformanceTip tip = null;
            // Every constant needs a case here; a constant without one would make this return
            // null.
            switch (tipToShow){
                case SHARE_AD:
                    tip = new ShareTip(ad);
                    break;
                case REPLY_QUICKLY:
                    tip = new ReplyQuicklyTip(ad);
                    break;
            }

            return tip;
        }

    }
}
