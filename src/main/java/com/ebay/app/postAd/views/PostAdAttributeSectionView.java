/*
 * Shows one titled section of the post-ad form listing the ad's attributes, after removing
 * excluded data types, names configured for the section or the ad's category, and attributes ruled
 * out by the ad, laid out in one or two columns. Becoming visible registers the section on the
 * default EventBus and reloads its attributes, and hiding it unregisters. Selection, date and
 * range events carry a view id and only the section with that id acts on them. It writes the
 * choice into the shared postAttributes list, refreshes the matching row, then shows errors and
 * announces the section change. Validity and the scroll offset of the first invalid row are
 * computed over that same list.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.ActionDialog.ActionDialogBuilder;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.ClickListener;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AttributeUtils;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.IndexedLinearLayout;
import com.ebay.app.postAd.AttributeFormBuilder;
import com.ebay.app.postAd.AttributeSelectionTracker;
import com.ebay.app.postAd.CategoryOptionsParser;
import com.ebay.app.postAd.events.AttributeEditedEvent;
import com.ebay.app.postAd.events.AttributePositionEvent;
import com.ebay.app.postAd.events.AttributeRangeEvent;
import com.ebay.app.postAd.events.AttributeSelectedEvent;
import com.ebay.app.postAd.events.DependentEnumAttributeSelectedEvent;
import com.ebay.app.postAd.events.ReloadEvent;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class PostAdAttributeSectionView extends InvalidatableView implements ActionCallback, ClickListener {

    /**
     * Builds the attribute rows inside attributeBlock and maps each attribute back to its row
     * entry, holding the row's container view and index, which the event handlers use to find rows
     * to refresh.
     */
    protected AttributeFormBuilder attributeHelper;
    /**
     * Null until the first load, and afterwards the filtered, partitioned list that the attribute
     * positions carried by events index into.
     */
    protected List<AttributeData> postAttributes = null;
    /**
     * Lowercased attribute names removed from this section in every category, filled from the
     * view's XML attribute.
     */
    private String[] defaultAttributeNames = {};
    /**
     * Extra lowercased names per category, keyed by the category id compared against
     * getCategoryId, filled by the parser in the constructor.
     */
    private final Map<String, String[]> categoryAttributeNames = new HashMap<>();

    // View items
    protected TextView headerText;
    protected LinearLayout contentBlock;
    protected LinearLayout attributeBlock = null;

    /**
     * Layout positions from the partition step, stored before dependent linking and deduplication
     * run on the list.
     */
    protected SparseIntArray viewPositions;
    @SuppressWarnings("rawtypes")
    protected Class attributeClass;

    /**
     * Selects one column instead of two when the attributes are partitioned.
     */
    protected boolean singleColumn;

    @SuppressWarnings("UnusedDeclaration")
    public PostAdAttributeSectionView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public PostAdAttributeSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so its children can be looked up first, then added to this
        // view explicitly.
        View sectionLayout = inflater.inflate(R.layout.post_ad_attribute_section, this, false);

        headerText = (TextView)sectionLayout.findViewById(R.id.attribute_section_header);
        // getHeaderResourceId is called from this superclass constructor, so implementations run
        // before subclass fields are initialized and cannot rely on them.
        headerText.setText(getHeaderResourceId());

        contentBlock = (LinearLayout) sectionLayout.findViewById(R.id.content_block);
        attributeBlock = (LinearLayout) sectionLayout.findViewById(R.id.attribute_block);

        addView(sectionLayout);

        this.attributeHelper = new AttributeFormBuilder();

        TypedArray attrBundle = context.obtainStyledAttributes(attrs, com.ebay.app.R.styleable.PostAdAttributesSectionView);
        // The section's name configuration is the string at index 0 of the styleable; an absent or
        // empty value leaves both the default names and the category map empty, so nothing is
        // removed by name.
        String defaultCategoryAttributes = attrBundle.getString(0);
        attrBundle.recycle();
        if(!TextUtils.isEmpty(defaultCategoryAttributes)) {
            CategoryOptionsParser optionsParser = new CategoryOptionsParser();
            // Lowercased before parsing so the stored names match the lowercased attribute names
            // compared in getMatchingAttributes.
            defaultAttributeNames = optionsParser.parseCategories(defaultCategoryAttributes.toLowerCase(), categoryAttributeNames);
        }
    }

    protected abstract int getHeaderResourceId();

    /**
     * Called by refreshAll after the attribute list and rows have been rebuilt.
     */
    protected abstract void buildAttributeViews();

    protected abstract boolean usesMultiColumn();

    /**
     * Consulted by isValid only when the section holds no attributes.
     */
    protected abstract boolean requiresAttributes();

    /**
     * Returns the attributes whose names are configured for this section, either by default
     * or for the category of the ad being posted.
     */
    private Collection<AttributeData> getMatchingAttributes(List<AttributeData> allAttributes) {
        List<AttributeData> matchedAttributes = new ArrayList<>();

        // Set up the matching attribute names for the ad's category.
        Set<String> matchingAttributeNames = new HashSet<>();
        // Default and category names merge into one set, so a name listed in both counts once;
        // default {price} plus category {price, year} gives {price, year}.
        Collections.addAll(matchingAttributeNames, defaultAttributeNames);
        if (categoryAttributeNames.containsKey(getPostingAd().getCategoryId())) {
            Collections.addAll(matchingAttributeNames, categoryAttributeNames.get(getPostingAd().getCategoryId()));
        }

        // With no configured names the result is empty and the caller removes nothing.
        if (matchingAttributeNames.size() != 0) {
            // Make sure the searched attributes we return are those that match the key.
            for (AttributeData attribute : allAttributes) {
                // Compared in lowercase, so an attribute named Year matches the configured name
                // year.
                if (matchingAttributeNames.contains(attribute.getName().toLowerCase())) {
                    matchedAttributes.add(attribute);
                }
            }
        }

        return matchedAttributes;
    }

    @Override
    public boolean isValid() {
        // True when the section holds no attributes and need not have any, or when allOptionsValid
        // finds no attribute lacking a valid option.
        return (!hasAttributes() && !requiresAttributes()) || allOptionsValid();
    }

    private boolean allOptionsValid() {
        // A null list counts as valid, and the loop stops at the first attribute without a valid
        // option.
        if (postAttributes != null) {
            for (AttributeData attr : postAttributes) {
                if (!attr.hasValidOption(attributeHelper)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Hook run after refreshAttributes and before buildAttributeViews; it does nothing by default.
     */
    protected void onAttributesRefreshed() {}

    protected void refreshAttributes() {
        // Nothing is rebuilt when the attribute block was not found in the inflated layout.
        if (attributeBlock == null) {
            return;
        }

        // A non-empty ad attribute list is rebuilt through a fixed pipeline; an empty one clears
        // postAttributes in place and removes every row.
        if (getPostingAd().getAttributeDataList().size() > 0) {

            List<AttributeData> filteredAttributes = getPostingAd().getAttributeDataList();

            // Filter for attributes based on data type.
            filteredAttributes = AttributeListUtils.getInstance().excludeTypes(filteredAttributes);

            // Remove the attributes matched by name for this section.
            filteredAttributes.removeAll(getMatchingAttributes(filteredAttributes));

            // Filter for attributes based on ad rules.
            postAttributes = AttributeListUtils.getInstance().filterAttributesByAdRules(filteredAttributes, getPostingAd());

            // Partition and store the UI positions for the different attributes in single and double columns.
            int columns = singleColumn ? 1 : 2;
            // One call returns both the reordered list and the row positions for the chosen column
            // count, and both are taken from that same result.
            Pair<List<AttributeData>, SparseIntArray> partitionedAttributeResult = AttributeListUtils.getInstance().partitionForPost(postAttributes, columns);
            postAttributes = partitionedAttributeResult.first;
            viewPositions = partitionedAttributeResult.second;

            // Linking runs before deduplication, and the positions stored above are not recomputed
            // after either step.
            postAttributes = AttributeListUtils.getInstance().linkDependentAttributes(postAttributes);
            postAttributes = AttributeUtils.AttributeFilters.dedupeAttributes(postAttributes);

            // Add the attribute views to the attribute block
            attributeHelper.populate(postAttributes, attributeBlock, getActivity(), true, getId(), usesMultiColumn(), getPostFlowCategoryId());
        } else {
            // Cleared in place rather than replaced, so anything holding the same list reference
            // sees it empty.
            if (postAttributes != null) {
                postAttributes.clear();
            }
            attributeBlock.removeAllViews();
        }
        //Reset all Validation Errors
        showErrors(false);
    }

    protected boolean hasAttributes() {
        // False both in the null state before the first load and for an empty list.
        return postAttributes != null && !postAttributes.isEmpty();
    }

    protected void loadAttributes() {
        // Starts from the metadata attribute list, which refreshAttributes replaces when the ad
        // has attributes and clears otherwise.
        postAttributes = getMetadata().getAttributesList();
        refreshAll();
        // Selection tracking runs only outside a post flow and only for the configured tracked
        // category; the null check keeps equals from being called on a missing category id.
        if (!isAdPartOfFlow() && getPostingAd().getCategoryId() != null && getPostingAd().getCategoryId().equals(AppConfig.getInstance().getTrackedCategoryId())) {
            // Runs after refreshAll, so it reports the list as filtered for this section.
            new AttributeSelectionTracker().postSupportedValueSelection(getPostAttributeList(), getPostingAd().getTitle(), getId());
        }

    }

    public void refreshAll(){
        // The hook and buildAttributeViews come after the refresh because both read the freshly
        // rebuilt postAttributes.
        refreshAttributes();
        onAttributesRefreshed();
        buildAttributeViews();
    }

    @Override
    protected boolean showErrors(boolean showError) {
        return super.showErrors(showError);
    }

    @Override
    public int getFirstInvalidViewPosition() {
        if (postAttributes != null) {
            LinearLayout firstViewWithError = null;
            int count = postAttributes.size();
            int scrollPos = 0;
            IndexedLinearLayout container;
            LinearLayout view;
            AttributeData iterAttr;
            // Rows are checked in list order, skipping attributes with no row entry, and each
            // valid row before the first invalid one adds 150; with rows 0 and 1 valid and row 2
            // invalid the result is 300, and with none invalid it is -1.
            for (int i = 0; i < count; i++) {
                iterAttr = postAttributes.get(i);

                container = attributeHelper.getEntry(iterAttr);

                if (container != null) {
                    view =container.container;
                    if (!iterAttr.hasValidOption(attributeHelper)) {
                        // The first invalid row takes focus as well as giving the offset.
                        view.requestFocus();
                        firstViewWithError = view;
                        break;
                    }
                    scrollPos += 150;
                }
            }
            return firstViewWithError != null ? scrollPos : -1;
        }

        return -1;
    }

    public List<AttributeData> getPostAttributeList() {
        return postAttributes;
    }

    @Override
    public void onClick(String tag, int which, Bundle data) {
        // Only the errorDialog tag closes the activity; the dateRangeError dialog built below does
        // not match, so dismissing it leaves the activity open.
        if (tag.equals("errorDialog")) {
            getActivity().finish();
        }
    }

    @SuppressWarnings("UnusedDeclaration") // Used by EventBus
    @Subscribe
    public void onEvent(AttributeEditedEvent event) {
        // An edit elsewhere shows this section's errors and announces a section change.
        onSecondaryAction();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // EventBus throws when the same subscriber registers twice, hence the check before
            // registering.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Reloads on every return to visibility so the rows follow the current ad.
            loadAttributes();
        } else {
            // Every non-visible state unregisters, so events posted while hidden do not reach this
            // section.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPrimaryAction() {
        notifySectionChanged();
    }

    @Override
    public void onSecondaryAction() {
        // Errors are shown before the change is announced.
        showErrors(true);
        onPrimaryAction();
    }

    /**
     * Writes the option at valuePos into attr and returns its label. A valuePos of -1 clears the
     * choice: a required attribute gets the localized Required string as both value and label,
     * others an empty string; otherwise the option at that index is read as a SupportedValue.
     */
    private String applySelection(AttributeData attr, int valuePos) {
        String selection;
        String label;
        if (valuePos == -1) {
            selection = attr.isRequiredToPost() ? getResources().getString(R.string.Required) : "";
            label = selection;
        } else {
            SupportedValue optionSelected = (SupportedValue) attr.getOptionsList().get(valuePos);
            selection = optionSelected.value;
            label = optionSelected.localizedLabel;
        }
        attr.setSelectedOption(selection);
        return label;
    }

    private void showDateRangeError() {
        Resources res = getResources();
        // Build the dialog
        ActionDialogBuilder optionsDialogBuilder = new ActionDialogBuilder("dateRangeError");
        // Builds an error dialog tagged dateRangeError with a single OK button whose listener is
        // given as this class.
        optionsDialogBuilder.setTitle(res.getString(R.string.Error));
        optionsDialogBuilder.setMessage(res.getString(R.string.DateRangeError));
        optionsDialogBuilder.setPositiveButton(res.getString(R.string.OK));
        optionsDialogBuilder.setPositiveListener(PostAdAttributeSectionView.class);

        // Show the dialog
        ActionDialog optionsDialog = optionsDialogBuilder.build();
        // Shown through the activity's support fragment manager.
        optionsDialog.showReplacing(getActivity(), getActivity().getSupportFragmentManager());
    }

    /**
     * The range is stored twice: start and end in API date format as the range bounds, and the
     * display-format start and end joined as start,end as the selected option. The row is
     * refreshed only when its container is a PropertyView, then errors are shown and the change
     * announced.
     */
    private void applyRange(int viewPos, int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear) {
        AttributeData adData = postAttributes.get(viewPos);
        String selection = FormatUtils.formatDateFromParts(startDay, startMonth, startYear);
        String selectionEnd = FormatUtils.formatDateFromParts(endDay, endMonth, endYear);
        String selectionApi = FormatUtils.formatApiDateParts(startDay, startMonth, startYear);
        String selectionApiEnd = FormatUtils.formatApiDateParts(endDay, endMonth, endYear);
        adData.setRangeStart(selectionApi);
        adData.setRangeEnd(selectionApiEnd);
        postAttributes.get(viewPos).setSelectedOption(selection + "," + selectionEnd);
        IndexedLinearLayout attributeOptions = attributeHelper.getEntry(postAttributes.get(viewPos));

        // Refresh the attribute's view
        if (attributeOptions != null) {
            View view = attributeOptions.container;
            if (view != null && view instanceof PropertyView) {
                ((PropertyView)view).refresh();
            }
        }

        onSecondaryAction();
    }

    @SuppressWarnings("UnusedDeclaration") // Used by EventBus
    @Subscribe
    public void onEvent(ReloadEvent event) {
        // Rebuilds the whole section and, unlike the other handlers, is not filtered by view id.
        refreshAll();
    }

    @SuppressWarnings("UnusedDeclaration") // Used by EventBus
    @Subscribe
    public void onEvent(AttributePositionEvent event) {
        // Every registered section receives each event, so only the section whose id matches the
        // event's view id handles it.
        if (event.getViewId() != getId()) {
            return;
        }

        // The event's attribute position indexes postAttributes directly.
        AttributeData attr = postAttributes.get(event.getAttributePos());
        applySelection(attr, event.getValuePos());
        // A parent with a dependent child clears the child's selection and gives it the new parent
        // value, since the child's options follow the parent; the child's view is refreshed too.
        AttributeData dependent = attributeHelper.getDependentChild(attr);
        if (dependent != null) {
            IndexedLinearLayout attributeView = attributeHelper.getEntry(dependent);
            if (attributeView != null) {
                int dependentViewIndex = attributeView.index;
                // The child is taken from postAttributes at its row entry's index rather than used
                // as returned by getDependentChild.
                AttributeData dependentAttribute = postAttributes.get(dependentViewIndex);
                dependentAttribute.setParentValue(attr);
                dependentAttribute.setSelectedOption("");
                refresh(attributeView);
            }
        }
        // The parent's row is refreshed after the child's, and refresh ignores a null entry or a
        // container that is not a PropertyView.
        refresh(attributeHelper.getEntry(attr));

        onSecondaryAction();
    }

    private static void refresh(IndexedLinearLayout attributeView) {
        View view = attributeView == null ? null : attributeView.container;
        if (view != null && view instanceof PropertyView) {
            ((PropertyView)view).refresh();
        }
    }

    // Used by EventBus.
    @Subscribe
    public void onEvent(DependentEnumAttributeSelectedEvent event) {
        if (event.getViewId() != getId()) {
            return;
        }

        AttributeData attr = postAttributes.get(event.getAttributePos());
        // The group position picks the parent's option and the child position the child's option,
        // so one event sets both levels.
        applySelection(attr, event.getGroupPosition());

        // Update the dependent attribute
        final String childAttributeName = attr.getChildAttributeName();
        // The child is found by the parent's child attribute name and gets the new parent value
        // before its own option is applied.
        AttributeData dependent = AttributeListUtils.getInstance().findAttribute(postAttributes, childAttributeName);
        dependent.setParentValue(attr);
        applySelection(dependent, event.getChildPosition());

        // Refresh view
        final IndexedLinearLayout layout = attributeHelper.getEntry(attr);
        // Only the parent's row is refreshed here.
        if (layout != null) {
            final View view = layout.container;
            if (view != null && view instanceof PropertyView) {
                ((PropertyView)view).refresh();
            }
        }

        onSecondaryAction();
    }

    @SuppressWarnings("UnusedDeclaration") // Used by EventBus
    @Subscribe
    public void onEvent(AttributeSelectedEvent event) {
        if (event.getViewId() != getId()) {
            return;
        }

        // The group, child and item positions are passed as the day, month and year parts, in the
        // same order applyRange passes start day, month and year.
        String selection = FormatUtils.formatDateFromParts(event.getGroupPosition(), event.getChildPosition(), event.getItemPosition());
        String selectionApi = FormatUtils.formatApiDateParts(event.getGroupPosition(), event.getChildPosition(), event.getItemPosition());
        // The selected option holds the API format and the display format goes only to the preview
        // data, whereas applyRange stores display dates as the selected option.
        postAttributes.get(event.getAttributePos()).setSelectedOption(selectionApi);
        postAttributes.get(event.getAttributePos()).setPreviewDateDisplayData(selection);
        IndexedLinearLayout attributeOptions = attributeHelper.getEntry(postAttributes.get(event.getAttributePos()));

        // Refresh the attribute's view
        if (attributeOptions != null) {
            View view = attributeOptions.container;
            if (view != null && view instanceof PropertyView) {
                ((PropertyView)view).refresh();
            }
        }

        onSecondaryAction();
    }

    @SuppressWarnings("UnusedDeclaration") // Used by EventBus
    @Subscribe
    public void onEvent(AttributeRangeEvent event) {
        if (event.getViewId() != getId()) {
            return;
        }

        // A range flagged as an error changes no attribute and only shows the dialog; otherwise
        // the event's start and end parts go to applyRange unchanged.
        if (!event.hasRangeError()) {
            final int viewPos = event.getAttributePos();
            final int startDay = event.getStartDay();
            final int startMonth = event.getStartMonth();
            final int startYear = event.getStartYear();
            final int endDay = event.getEndDay();
            final int endMonth = event.getEndMonth();
            final int endYear = event.getEndYear();
            applyRange(viewPos, startDay, startMonth, startYear, endDay, endMonth, endYear);
        } else {
            showDateRangeError();
        }

    }
}
