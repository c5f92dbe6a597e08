package com.ebay.app.postAd.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.postAd.activities.BasePostActivity;
import com.ebay.app.postAd.views.attributes.AttributePresenter;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * PropertyView is an abstract implementation from which every PropertyView should extend.
 *<p/>
 * All PropertyViews have an attribute and a presenter that provides its display text.
 */
public abstract class PropertyView<T extends AttributePresenter> extends LinearLayout implements PropertyCallback {

    protected Context context;
    protected int position;
    protected AttributeData attributeData;
    protected List<AttributeData> attributeDataList;
    protected boolean required;
    protected boolean enabled;
    protected int index;
    protected String value;
    /**
     * Field initialisers run after super(context), so getResources() is available here.
     */
    protected final String optionalLabel = getResources().getString(R.string.Optional);
    protected final String requiredLabel = getResources().getString(R.string.Required);

    private T presenter;

    public PropertyView(Context context, int position, AttributeData attributeData, List<AttributeData> attributeDataList, boolean required, boolean enabled, int index) {
        super(context);
        // Runs refresh from the constructor, so the abstract methods execute before subclass field
        // initialisers.
        init(context, position, attributeData, attributeDataList, required, enabled, index);
    }

    private void init(Context context, int position, AttributeData attributeData, List<AttributeData> attributeDataList, boolean required, boolean enabled, int index) {
        this.context = context;
        this.position = position;
        this.attributeData = attributeData;
        this.attributeDataList = attributeDataList;
        this.required = required;
        this.enabled = enabled;
        this.index = index;
        refresh();
    }

    /**
     * Order matters. The layout is inflated first, then a new presenter computes value, then views
     * are bound and listeners added. Each call removes all children, so views bound by an earlier
     * call are discarded.
     */
    public void refresh() {
        inflateLayout(context);
        initPresenter();
        setTag(position);
        bindViews();
        setupListeners();
    }

    void inflateLayout(Context context) {
        removeAllViews();
        inflate(context, getLayoutResource(), this);
    }

    void initPresenter() {
        presenter = getPresenterInstance();
        // Called before the display text is computed, so a hidden view still gets its value.
        presenter.hideIfUnsupported(attributeData);
        value = presenter.getDisplayText(attributeData, attributeDataList);
    }

    /**
     * This method should return the current activity of this PropertyView.
     */
    protected BasePostActivity getActivity() {
        // The context must be a BasePostActivity, otherwise this cast throws ClassCastException.
        return (BasePostActivity) getContext();
    }

    protected T getPresenter() {
        return presenter;
    }

    /**
     * This method should set up the listeners used on the PropertyView.
     */
    protected abstract void setupListeners();

    /**
     * This method should be used to initialize any views of this PropertyView.
     */
    protected abstract void bindViews();

    /**
     * Saves a draft of the ad on the activity.
     */
    public void openActivity() {
        getActivity().saveDraft();
    }

    /**
     * This method must return the layout resource of this PropertyView.
     */
    protected abstract int getLayoutResource();

    /**
     * This method must return a instance of the presenter to be used on this PropertyView
     */
    protected abstract T getPresenterInstance();

    /**
     * This method sets the visibility of the view to GONE.
     */
    @Override
    public void hideView() {
        setVisibility(View.GONE);
    }

    /**
     * This method shows a toast with the given string resource.
     */
    @Override
    public void showMessage(int messageResId) {
        ViewUtils.showToast(context.getString(messageResId), Toast.LENGTH_SHORT);
    }
}
