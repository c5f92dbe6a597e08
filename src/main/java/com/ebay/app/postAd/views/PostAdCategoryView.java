/*
 * Spoke label for the ad's category. It shows the chosen category's hierarchy string, opens a
 * leaf-only CategoryFilterDialog when tapped, and receives picks as EventBus ToggleEvents. Whether
 * tapping is allowed depends on edit mode, config flags and the ad's active features. When a pick
 * changes the category, the ad is updated, analytics may be tracked, new posts save the id to
 * state, and a PostCategoryEvent is posted. In edit mode it remembers the top-level (L1) id and,
 * when price is hidden, refuses picks under another top-level category by showing a dialog and
 * cancelling the event.
 */
package com.ebay.app.postAd.views;

import app.logging.StringUtils;
import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.ActionDialog.ActionDialogBuilder;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.OpenCategoryDialogEvent;
import com.ebay.app.postAd.events.PostCategoryEvent;
import com.ebay.app.postAd.events.ReloadDetailsEvent;
import com.ebay.app.postAd.events.ToggleEvent;
import com.ebay.app.postAd.transmission.PostAdAnalytics;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostAdCategoryView extends SpokeLabelView {

    /**
     * Kept so repeated taps or events do not open a second dialog; cleared when the window stops
     * being visible.
     */
    private CategoryFilterDialog categoryDialog;
    /**
     * Null until updateTopLevelCategoryId runs in edit mode; while it is null, onEvent applies no
     * top-level restriction.
     */
    private String topLevelCategoryId = null;
    private EbayApiService tracker = ApiServiceImpl.getDefaultInstance();
    private UserAccountManager userAccount = UserAccountManager.getInstance();

    public PostAdCategoryView(Context context) {
        this(context, null);
    }

    public PostAdCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostAdCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getHint() {
        return R.string.Category;
    }

    @Override
    protected OnClickListener getOnClickListener() {
        if (!canChangeCategory()) {
            // Returning null leaves the row without a click handler, so it cannot be tapped.
            return null;
        }

        return v -> openCategoryDialog(getPostingAd().getCategoryId());
    }

    @Override
    protected String getSpokeSummaryText() {
        String categoryId = getPostingAd().getCategoryId();
        // No summary when StringUtils.isBlank(categoryId) holds; otherwise the category's hierarchy
        // string.
        return !StringUtils.isBlank(categoryId) ? CategoryCache.getInstance().getCategory(categoryId).getHierarchyString() : null;
    }

    @Override
    public void hideError() {

    }

    @Override
    public int getFirstInvalidViewPosition() {
        return 0;
    }

    @Override
    public boolean isComplete() {
        return isCategoryChanged();
    }

    private boolean isCategoryAllowed(Category category) {
        // In edit mode with image upload enabled, only categories without children count as
        // allowed; in every other case any category is allowed.
        return !isEditMode()
                || !PostAdConfig.getInstance().isImageUploadEnabled()
                || category.getChildren().size() == 0;
    }

    private boolean canChangeCategory() {
        // New ads, or edits while price is visible, may change category when description is
        // visible, the ad has no active features, or its only active feature is
        // CONFIGURED_FEATURE_NAME. For example, an edit with price hidden always returns false,
        // whatever the features.
        if (!isEditMode() || PostAdConfig.getInstance().isPriceVisible()) {
            if (PostAdConfig.getInstance().isDescriptionVisible() || getPostingAd().getActiveFeatures().size() == 0) {
                return true;
            }
            if (getPostingAd().getActiveFeatures().size() == 1
                    && getPostingAd().getActiveFeatures().contains(FeatureConstants.CONFIGURED_FEATURE_NAME)) {
                return true;
            }
        }

        return false;
    }

    private void postCategoryChangeEvent() {
        EventBus.getDefault().post(new PostCategoryEvent());
    }

    private void updateTopLevelCategoryId() {
        if (isEditMode()) {
            String categoryId = getPostingAd().getCategoryId();
            Category category = CategoryCache.getInstance().getCategory(categoryId);
            // The cached category's getL1() supplies the top-level id that onEvent compares later
            // picks against.
            topLevelCategoryId = category.getL1().getId();
        }
    }

    private void showNoCategoryChangeDialog() {
        String title = this.getResources().getString(R.string.NoCategoryChangeTitle);
        String message = this.getResources().getString(R.string.NoCategoryChangeMessage);

        ActionDialogBuilder builder = new ActionDialogBuilder("noCategoryChange");
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(this.getResources().getString(R.string.OK));

        ActionDialog dialog = builder.build();
        dialog.showReplacing(this.getActivity(), this.getActivity().getSupportFragmentManager());
    }

    private boolean isCategoryChanged() {
        String categoryId = getPostingAd().getCategoryId();

        // The literal string "null" counts as no category, the same as a blank id.
        if (isNullCategory(categoryId)) {
            return false;
        }

        Category category = CategoryCache.getInstance().getCategory(categoryId);
        // Complete only when the id differs from the value CategoryCache.getRootCategoryId()
        // returns and the category passes isCategoryAllowed.
        return !categoryId.equals(CategoryCache.getRootCategoryId()) && isCategoryAllowed(category);
    }

    private boolean isNullCategory(String categoryId) {
        return StringUtils.isBlank(categoryId) || "null".equals(categoryId);
    }

    private void openCategoryDialog(String categoryId) {
        // A dialog that is still held and added blocks a new one, so repeated taps or
        // OpenCategoryDialogEvents do not stack dialogs.
        if (categoryDialog == null || !categoryDialog.isAdded()) {
            if (isEditMode()) {
                new PostAdAnalytics().trackWithData(getPostingAd(), "EditAdCategory");
            } else {
                new PostAdAnalytics().trackWithData(getPostingAd(), "PostAdCategory");
            }

            Category category = CategoryCache.getInstance().getCategory(categoryId);
            boolean isSelectedCategoryValid = isCategoryAllowed(category);

            CategoryFilterDialog.Builder builder = CategoryFilterDialog.newBuilder();
            builder.setCategoryId(categoryId);
            builder.setParentName(PostAdCategoryView.class.getName());
            builder.setLeafOnly(true);
            builder.setSelectedId(isSelectedCategoryValid ? null : getContext().getString(R.string.CategorySelectionError));

            String title = getPostingAd().getTitle();

            // Only search by title once it is longer than the configured length
            if (title.length() > PostAdConfig.getInstance().getMaxSubcategories()) {
                builder.setSearchTitle(title);
            }

            categoryDialog = builder.build();
            categoryDialog.showDialog(getActivity(), getActivity().getSupportFragmentManager(), CategoryFilterDialog.class.getName());
        }
    }

    /**
     * priority = 1 runs this handler before lower-priority ToggleEvent subscribers, which is what
     * lets cancelEventDelivery below hide a refused pick from them.
     */
    @Override
    @Subscribe(priority = 1)
    public void onEvent(ToggleEvent event) {
        // The picked category id arrives as the event's text; isEnabled only gates the analytics
        // event below.
        String categoryId = event.getText();
        boolean requiresChange = event.isEnabled();

        Category category = CategoryCache.getInstance().getCategory(categoryId);
        String newTopLevelCategoryId = category.getL1().getId();

        // categoryId may be null
        boolean categoryIdChanged = (categoryId != null && !categoryId.equals(getPostingAd().getCategoryId()));

        // Example: editing an ad whose L1 is A with price hidden, a pick under B shows the dialog
        // and returns with the ad unchanged, while a pick under A falls through to store the id.
        if (topLevelCategoryId != null && !topLevelCategoryId.equals(newTopLevelCategoryId) && !PostAdConfig.getInstance().isPriceVisible()) {
            showNoCategoryChangeDialog();
            EventBus.getDefault().cancelEventDelivery(event);
            return;
        } else if (categoryId != null) {
            getPostingAd().setCategoryId(categoryId);
            // Refreshes topLevelCategoryId from the newly stored id, so later picks are compared
            // against it.
            updateTopLevelCategoryId();
            if (categoryIdChanged && requiresChange) {
                String optionalParams = "newCatId=[" + categoryId + "];"
                                + "oldCatId=[" + getPostFlowCategoryId() + "];"
                                + "locID=[" + getPostFlowLocationId() + "];"
                        ;
                new PostAdAnalytics().trackEvent(getPostingAd(), "CategorySuggestedSelected", optionalParams);
            }
            onSectionEdited();

            if(!isEditMode()){
                StateUtils stateUtils = new StateUtils();
                // Only new posts record the chosen category in shared state; edits leave that
                // state untouched.
                stateUtils.setPostAdCategoryId(categoryId);
            }
        }

        // Posted only for a real change and after the ad already holds the new id, so subscribers
        // read the updated value.
        if (categoryIdChanged) {
            postCategoryChangeEvent();
        }

        // Runs for every pick that was not refused, even when categoryId is null, marking the
        // section edited and redrawing the summary.
        setEdited(true);
        refreshSummary();
    }

    /**
     * Delivered on the main thread because it opens a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenCategoryDialogEvent event) {
        openCategoryDialog(getPostingAd().getCategoryId());
    }

    @Subscribe
    public void onEvent(ReloadDetailsEvent event) {
        refreshSummary();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Dropping the reference when the window is hidden lets the next tap build a new dialog
        // instead of being blocked by the old one.
        if (visibility != VISIBLE) {
            categoryDialog = null;
        }
    }
}
