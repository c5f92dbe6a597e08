package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.BasePostActivity;
import com.ebay.app.postAd.events.PostAdEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A part of the post form that can be invalid: it says whether what was entered is valid, where
 * its first invalid entry is, and shows or hides its error. It reads the ad being posted from the
 * post screen that holds it.
 */
public abstract class InvalidatableView extends LinearLayout {

    private boolean edited;
    private String shownCategoryId;

    public InvalidatableView(Context context) {
        super(context);
    }

    public InvalidatableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvalidatableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The context must be the post screen.
     */
    protected BasePostActivity getActivity() {
        return (BasePostActivity) getContext();
    }

    public Ad getPostingAd() {
        return getActivity().getPostingAd();
    }

    public CategoryPostMetadata getMetadata() {
        return getActivity().getMetadata();
    }

    public boolean isEditMode() {
        return getActivity().isEditMode();
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isValid() {
        return isComplete();
    }

    /**
     * The offset of the first invalid entry within this view, or -1 when all is valid.
     */
    public int getFirstInvalidViewPosition() {
        return isValid() ? -1 : 0;
    }

    public void showError() {
    }

    public void hideError() {
    }

    public void clearError() {
        hideError();
    }

    public void setValidationError(boolean hasError) {
        if (hasError) {
            showError();
        } else {
            hideError();
        }
    }

    protected boolean showErrors(boolean showError) {
        setValidationError(showError);
        return showError;
    }

    public boolean validate() {
        return validate(true);
    }

    /**
     * Checks what was entered: a valid entry clears the error, an invalid one shows it when asked.
     * Information to show from the ad itself is shown either way.
     */
    public boolean validate(boolean showErrors) {
        boolean valid = isValid();
        if (valid) {
            dataValidated();
        } else if (showErrors) {
            showErrors(true);
        }
        if (hasDataForSaving()) {
            saveData();
        }
        return valid;
    }

    protected void dataValidated() {
        clearError();
    }

    protected boolean hasDataForSaving() {
        return false;
    }

    protected void saveData() {
    }

    public void onEditStart() {
    }

    public void onEditEnd() {
    }

    public void onCleared() {
    }

    /**
     * An ad being edited is already past the category choice of the post flow.
     */
    protected boolean isAdPartOfFlow() {
        return isEditMode();
    }

    protected String getPostFlowCategoryId() {
        return getPostingAd().getCategoryId();
    }

    protected String getPostFlowLocationId() {
        return getPostingAd().getLocationId();
    }

    /**
     * Checks the entries again when the category of the ad changed since they were last shown.
     */
    public void refreshChangedCategories() {
        String categoryId = getPostingAd().getCategoryId();
        if (!TextUtils.equals(shownCategoryId, categoryId)) {
            shownCategoryId = categoryId;
            validate(false);
        }
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /**
     * The user changed this part of the form: the draft is saved.
     */
    public void onSectionEdited() {
        setEdited(true);
        getActivity().saveDraft();
    }

    /**
     * This part of the form changed the ad: the draft is saved and the summaries refresh.
     */
    protected void notifySectionChanged() {
        getActivity().saveDraft();
        EventBus.getDefault().post(new PostAdEvent());
    }
}
