package com.ebay.app.postAd.views.attributes;

import app.logging.AppLog;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.postAd.events.AttributeEditedEvent;
import com.ebay.app.postAd.views.PropertyCallback;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Base presenter for attribute views to implement common functionality.
 */

public abstract class AttributePresenter<T extends PropertyCallback> {

    protected static final String TAG = AppLog.tagFor(AttributePresenter.class);

    private AttributeListUtils attributeUtils;

    private T view;

    /**
     * The one-argument form uses the shared AttributeListUtils instance. The two-argument form lets a
     * caller pass in its own.
     */
    AttributePresenter(T view) {
        this(view, AttributeListUtils.getInstance());
    }

    AttributePresenter(T view, AttributeListUtils attributeUtils) {
        this.view = view;
        this.attributeUtils = attributeUtils;
    }

    T getView(){
        return view;
    }

    AttributeListUtils getAttributeUtils(){
        return attributeUtils;
    }

    /**
     * All attributes should post an event when their data changes.
     */
    protected void postChangedEvent() {
        EventBus.getDefault().post(new AttributeEditedEvent());
    }

    /**
     * Determines whether a given string is null or empty.
     * @param nameOrIdName Name or Id
     * @return True if the Name or Id is null, empty or "null"; otherwise, false.
     */
    boolean isNullOrEmpty(final String nameOrIdName) {
        // Besides null and "", the four-character text "null" also counts as empty, so a stored
        // "null" is treated as no value.
        return (nameOrIdName == null || nameOrIdName.equals("") || nameOrIdName.equals("null"));
    }

    /**
     * Given an attribute and associated parent attributes, return an attribute display string.
     * @param attribute   An attribute that may include a parent attribute.
     * @param attributes  All attributes.
     * @return The attribute display string.
     */
    public String getDisplayText(AttributeData attribute, List<AttributeData> attributes) {
        // If there is no child, just return the current selection
        String text = attribute.getDisplayString();

        // if there is a child, add the text for the child
        if(attribute.hasChild()) {
            // The child is looked up by name in the same list, and its text is joined with " & ".
            // For example, "Red" and "Blue" give "Red & Blue".
            text += " & " + getAttributeUtils().findAttribute(attributes, attribute.getChildAttributeName()).getDisplayString();
        }

        // Append the attribute name when enabled
        if (CoreApplication.getInstance().isReady()) {
            // The name is added through the XMLNameIdFormat string resource only when the app
            // instance is ready. Otherwise the text is returned without the name.
            text = CoreApplication.getInstance().getString(R.string.XMLNameIdFormat, text, attribute.getName());
        }

        return text;
    }

    /**
     * Used if we are hiding a view based on the input attribute (unsupportedForPost or hiddenOnPost)
     *
     * @param attributeData The input attribute
     */
    public void hideIfUnsupported(AttributeData attributeData){
        // The view stays visible only when the attribute is supported for posting and not hidden
        // in post. Either condition alone hides it.
        if(!attributeData.isSupportedForPost() || attributeData.isHiddenInPost()) {
            getView().hideView();
        }
    }
}
