/*
 * Shows a two-level picker: the user first picks a value of a parent attribute, then a value of
 * its dependent attribute from the options that parent value unlocks. The pair of indexes is
 * posted on the EventBus when Done is pressed. Breadcrumb views in a list header track the level:
 * one breadcrumb ("All") means the parent list is shown, and two mean a parent is chosen and its
 * children are shown. groupSelected and childSelected hold the current choice and drive the
 * result. When the parent option count reaches a configured threshold, a search box replaces the
 * list with a flat, sorted list of matching parents and children, and emptying the box restores
 * the stored selection.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.DependentAttributeData;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.postAd.events.DependentEnumAttributeSelectedEvent;
import com.ebay.app.search.widgets.QuickFilterEditText;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents a ListDialog with which a user can select a value from an attribute depending on 
 * the value of another attribute. Values selected from this dialog will be sent via the Event Bus.
 *
 */
public class AttributeFilterDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Position of the parent attribute inside attributes; -1 until read from the arguments or
     * saved state.
     */
    private int attributeIndex = -1;
    
    /**
     * Index of the chosen parent option, or -1 when none; posted as the group position.
     */
    private int groupSelected = -1;
    /**
     * Index of the chosen child within the chosen parent's child options, or -1 when none.
     */
    private int childSelected = -1;
    
    private ArrayList<AttributeData> attributes;
    private AttributeData attribute;
    /**
     * Attribute whose dependent data maps each parent option value to its own list of child
     * options.
     */
    private AttributeData dependentAttribute;
    private AttributeListUtils helper;

    /**
     * Adapter currently set on listView; a new one is created on every level change, search or
     * restore, so it always describes the rows on screen.
     */
    private SupportedValueAdapter adapter;
    
    private Button doneButton;
    private ViewGroup headerContainer;
    private ViewGroup breadcrumbContainer;
    
    private ListView listView;

    private boolean shouldTrack = true;

    private TextWatcher searchWatcher;
    /**
     * Package-private so FilterTextWatcher can read the query; stays null when search is not set
     * up, which hasSearchText and clearSearch both check.
     */
    QuickFilterEditText searchEditText;
    private View noResultsView;
    
    /**
     * Each breadcrumb uses the dialog as its click listener, and onClick treats any click other
     * than Done or Cancel as a breadcrumb click that returns to the top level.
     */
    private void addBreadcrumb(String breadCrumbName) {
        View breadCrumb = getActivity().getLayoutInflater().inflate(R.layout.filter_list_item_breadcrumb, null);
        
        TextView breadCrumbing = (TextView) breadCrumb.findViewById(R.id.title);
        breadCrumbing.setText(breadCrumbName);
        breadCrumb.setOnClickListener(this);
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        breadcrumbContainer.addView(breadCrumb, lp);
    }
    
    /**
     * Builds the search results. A parent option matches when its label contains the query,
     * ignoring case, and is added with no parent; each child under each parent is matched the same
     * way and added with that parent. Labels seen more than once are collected in titles so those
     * rows show their parent as a subtitle. Example: query "oth" with a child "Other" under both
     * "Cars" and "Bikes" gives two "Other" rows subtitled "Cars" and "Bikes". A null query matches
     * nothing.
     */
    final void filterValues(String name) {
        // Returns the breadcrumbs to "All" and clears both selections, since a search hit is
        // chosen afresh.
        this.resetBreadcrumbs();
        Set<String> titles = new HashSet<String>();
        Set<String> selTitles = new HashSet<String>();
        List<SelectedEntry> entries = new ArrayList<SelectedEntry>();
        for (SupportedValue value: this.attribute.getOptionsList()) {
            if (name != null && value.localizedLabel.toLowerCase().contains(name.toLowerCase())) {
                entries.add(new SelectedEntry(value, null));
                trackDuplicate(selTitles, titles, value.localizedLabel);
            }
            // Children are scanned only when dependent data exists; otherwise only the parent
            // options are searched.
            if (this.dependentAttribute.getDependentAttributeData() != null) {
                for (SupportedValue depValue : this.dependentAttribute.getDependentAttributeData()
                        .getOptionsList(value.value)) {
                    if (name != null && depValue.localizedLabel.toLowerCase().contains(name.toLowerCase())) {
                        entries.add(new SelectedEntry(depValue, value));
                        trackDuplicate(selTitles, titles, depValue.localizedLabel);
                    }
                }
            }
        }
        sortValues(entries);
        adapter = new FilterAdapter(getActivity(), entries, titles);
        listView.setAdapter(adapter);
        // Shows the no-results text when nothing matched.
        noResultsView.setVisibility(entries.size() > 0 ? View.GONE : View.VISIBLE);
        // No row is chosen yet, so Done waits for a tap.
        setDoneEnabled(false);
    }

    /**
     * Empties the box without firing the text watcher, so the list just set up is not rebuilt by
     * restoreSelection or filterValues.
     */
    private void clearSearch() {
        if (searchEditText != null) {
            searchEditText.setTextWithoutTriggeringChangeListeners("");
            searchEditText.clearFocusAndHideKeyboard();
            noResultsView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from the selection stored on the attributes. If the parent attribute's
     * selected value is one of its options, that parent is opened and the dependent attribute's
     * selected value is highlighted among its children, at index -1 when it is not among them.
     * Otherwise the plain parent list is shown with Done disabled.
     */
    final void restoreSelection() {
        if (attribute.getOptionsList().contains(attribute.getSelectedSupportedValue())) {
            int groupIndex = attribute.getOptionsList().indexOf(attribute.getSelectedSupportedValue());
            this.selectGroup(groupIndex, attribute.getOptionsList().get(groupIndex));
            List<SupportedValue> children = dependentAttribute.getDependentAttributeData().getOptionsList(
                    attribute.getSelectedOption());
            int i = children.indexOf(dependentAttribute.getSelectedSupportedValue());
            this.selectChild(i);
        } else {
            adapter = new SupportedValueAdapter(getActivity(), attribute.getOptionsList());
            listView.setAdapter(adapter);
            setDoneEnabled(false);
        }
    }

    /**
     * True only when the search box exists and holds text; this switches onItemClick between
     * search rows and level rows.
     */
    final boolean hasSearchText() {
        return searchEditText != null && ! searchEditText.getText().isEmpty();
    }

    /**
     * Goes back to the top level: a single "All" breadcrumb, no selection, the parent option list,
     * and Done disabled.
     */
    private void resetBreadcrumbs() {
        breadcrumbContainer.removeAllViews();
        addBreadcrumb(getResources().getString(R.string.All));
        groupSelected = -1;
        childSelected = -1;
        adapter = new SupportedValueAdapter(getActivity(), attribute.getOptionsList());
        listView.setAdapter(adapter);
        setDoneEnabled(false);
    }

    private void sortValues(List<SelectedEntry> entries) {
        Comparator<SelectedEntry> comp = new LabelComparator(this);

        Collections.sort(entries, comp);
    }

    /**
     * A child choice completes the pair, so Done is enabled.
     */
    private void selectChild(int position) {
        childSelected = position;
        adapter.setSelectedPosition(position);
        setDoneEnabled(true);
    }        

    /**
     * Joins both attribute names, e.g. "Make & Model"; setupSearch also uses it, lower-cased, in
     * the search hint.
     */
    private String getTitle() {
        return this.attribute.getDisplayString() + " & " + this.dependentAttribute.getDisplayString();
    }
    
    private void setDoneEnabled(boolean enabled) {
        doneButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Done posts the attribute index with the current group and child indexes before closing.
        if (v.getId() == R.id.done) {
            postResult(attributeIndex, groupSelected, childSelected);
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
        } else {
            // Any other click comes from a breadcrumb, which leaves search and returns to the
            // parent list.
            resetBreadcrumbs();
            clearSearch();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read first, but onCreateView overwrites attributeIndex and attributes
        // from the arguments whenever they exist.
        if (savedInstanceState != null) {
            attributeIndex = savedInstanceState.getInt("attributeIndex");
            groupSelected = savedInstanceState.getInt("groupSelected");
            childSelected = savedInstanceState.getInt("childSelected");
            attributes = savedInstanceState.getParcelableArrayList("objectList");
        }
        helper = AttributeListUtils.getInstance();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.filter_dialog, container, false);
        
        Bundle arguments = getArguments();
        if (arguments != null) {
            attributeIndex = arguments.getInt("attributeIndex");
            attributes = arguments.getParcelableArrayList("objectList");
        }
        
        attribute = attributes.get(attributeIndex);
        // Needs attributeIndex and attributes already set; the dependent attribute is found by the
        // child name the parent attribute gives.
        dependentAttribute = helper.findAttribute(attributes, attribute.getChildAttributeName());
        
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getTitle());
        
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(this);

        // The header sits at list position 0, so each option row is one position past its adapter
        // index; onItemClick subtracts 1 and the scroll calls add 1.
        headerContainer = (ViewGroup) inflater.inflate(R.layout.filter_dialog_headers_container, listView, false);
        breadcrumbContainer = (ViewGroup) headerContainer.findViewById(R.id.header_views);
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerContainer); // Once created the header will be persistent.
        }
        addBreadcrumb(getResources().getString(R.string.All));
        noResultsView = view.findViewById(R.id.no_results_text);
        
        doneButton = (Button) view.findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        doneButton.setAllCaps(true);
        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setAllCaps(true);

        // The shared layout's GPS and title buttons have no use in this picker, so they are
        // hidden.
        View gps = view.findViewById(R.id.location_search_gps);
        gps.setVisibility(View.GONE);
        View titleButton = view.findViewById(R.id.title_button);
        titleButton.setVisibility(View.GONE);

        restoreSelection();
        // Only the parent option count decides whether search is offered.
        setupSearch(attribute.getOptionsList().size(), view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset; -1 means the header itself was tapped, which resets to the
        // top level.
        int index = position - 1;
        if (index > -1) {
            if (this.hasSearchText()) {
                SupportedValue selectedVal = adapter.getValue(index);
                // A result that is itself a parent option opens that parent, as a normal tap
                // would.
                if (containsValue(selectedVal)) {
                    this.selectGroup(indexOfValue(selectedVal), selectedVal);
                } else {
                    // Otherwise the row is a child: its parent comes from the entry, that parent
                    // is opened, and the child's index within the parent's options is selected and
                    // scrolled into view.
                    SupportedValue parentVal = ((FilterAdapter) adapter).getEntryValue(index);
                    SupportedValue childVal = adapter.getValue(index);
                    if (parentVal != null) {
                        resetBreadcrumbs();
                        this.selectGroup(indexOfValue(parentVal), parentVal);
                        int pos = indexOfDependent(parentVal, childVal);
                        this.selectChild(pos);
                        listView.setSelection(pos + 1); // Must account for the filter_dialog_headers_container
                        listView.smoothScrollToPosition(pos + 1);
                    }
                }
                // Leaving search keeps the level just chosen, because clearing the box does not
                // fire the watcher.
                clearSearch();
            } else {
                // With only the "All" breadcrumb the parent list is showing, so the tap picks a
                // parent; with two breadcrumbs it picks a child.
                if (breadcrumbContainer.getChildCount() == 1) {
                    this.selectGroup(index, null);
                } else {
                    this.selectChild(index);
                }
            }
        } else {
            this.resetBreadcrumbs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldTrack) {
            new AnalyticsBuilder().sendPageView("Other");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        
        savedInstanceState.putInt("attributeIndex", attributeIndex);
        savedInstanceState.putInt("groupSelected", groupSelected);
        savedInstanceState.putInt("childSelected", childSelected);
        savedInstanceState.putParcelableArrayList("objectList", attributes);
    }

    /**
     * Linear search by equals; returns the index of the first match, or -1 when absent.
     */
    private int indexOfValue(SupportedValue selectedVal) {
        int i = 0;
        for (SupportedValue val : attribute.getOptionsList()) {
            if (val.equals(selectedVal)) return i;
            ++i;
        }
        return -1;
    }
    
    private boolean containsValue(SupportedValue selectedVal) {
        for (SupportedValue val : attribute.getOptionsList()) {
            if (val.equals(selectedVal)) return true;
        }
        return false;
    }

    /**
     * Factory to produce a new instance of this class.
     * 
     * @return AttributeFilterDialog instance
     */
    public static AttributeFilterDialog newInstance(int id, int attributeIndex, List<AttributeData> attributes) {
        // The list is copied into an ArrayList because the Bundle stores parcelable lists only as
        // ArrayList; id is kept as "PostViewID" for the posted event.
        AttributeFilterDialog dialog = new AttributeFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("PostViewID", id);
        bundle.putInt("attributeIndex", attributeIndex);
        bundle.putParcelableArrayList("objectList", new ArrayList<AttributeData>(attributes));
        dialog.setArguments(bundle);
        return dialog;
    }
    
    private void postResult(int attributeIndex, int selectedDependent, int selectedValue) {
        // The event carries the id given to newInstance alongside the three indexes.
        EventBus.getDefault().post(new DependentEnumAttributeSelectedEvent(getArguments().getInt(
                "PostViewID"), attributeIndex, selectedDependent, selectedValue));
    }
    
    /**
     * Caches a row's title, subtitle and radio button views so recycled rows skip repeated
     * lookups.
     */
    private class ViewHolder {
        protected TextView titleView;
        protected TextView subtitleView;
        protected RadioButton radioButton;

        public ViewHolder(View row) {
            titleView = (TextView) row.findViewById(R.id.title);
            subtitleView = (TextView) row.findViewById(R.id.subtitle);
            radioButton = (RadioButton) row.findViewById(R.id.radioButton);
        }
        
        public void setLabel(SupportedValue label) {
            titleView.setText(label.localizedLabel);
        }

        /**
         * Shows the parent label under a row only when the label occurs more than once in the
         * results and the row is a child; parent rows and unique labels get no subtitle.
         */
        public void bindSubtitle(SelectedEntry selectedEntry, boolean contains) {
            if (contains && selectedEntry.parentValue != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(selectedEntry.parentValue.localizedLabel);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * One search result: the matching option and the parent option it belongs to, or null when the
     * option is itself a parent.
     */
    class SelectedEntry {
        public SelectedEntry(SupportedValue value, SupportedValue parentValue) {
            this.value = value;
            this.parentValue = parentValue;
        }
        SupportedValue value;
        private SupportedValue parentValue;
    }
    
    /**
     * Adapter for search results; its base holds the plain values in the same order as entries, so
     * position n in either refers to the same row.
     */
    public class FilterAdapter extends SupportedValueAdapter {

        private List<SelectedEntry> entries;
        private LayoutInflater inflater;
        private Set<String> selectedLabels;

        public FilterAdapter(Context context, List<SelectedEntry> values, Set<String> selectedLabels) {
            super(context, toSupportedValues(values));
            entries = values;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null label set is replaced by an empty one, so no row shows a subtitle.
            this.selectedLabels = selectedLabels == null ? Collections.EMPTY_SET : selectedLabels;
        }

        /**
         * Returns the parent of the row at position, or null for a parent row.
         */
        public SupportedValue getEntryValue(int position) {
            SelectedEntry entry = entries.get(position);
            return entry == null ? null : entry.parentValue;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            ViewHolder holder;
            
            // A new row is inflated and tagged with its holder; a recycled row reuses the holder
            // stored in its tag.
            if (row == null) {
                row = inflater.inflate(R.layout.filter_list_item, parent, false);
                holder = new ViewHolder(row);
                row.setTag(holder);
            }
            else {
                holder = (ViewHolder) row.getTag();
            }
            
            holder.setLabel(getValue(position));
            holder.bindSubtitle(entries.get(position), selectedLabels.contains(getValue(position).localizedLabel));
            
            return row;
        }
    }

    /**
     * Keeps the input order, which FilterAdapter relies on to pair values with entries.
     */
    static List<SupportedValue> toSupportedValues(List<SelectedEntry> entries) {
        List<SupportedValue> values = new ArrayList<SupportedValue>();
        for (SelectedEntry selectedEntry : entries) {
            values.add(selectedEntry.value);
        }
        return values;
    }

    /**
     * Dismisses any AttributeFilterDialog already shown under key before showing this one; does
     * nothing when manager is null.
     */
    public void showDialog(Activity activity, FragmentManager manager, String key) {
        if (manager != null) {
            Fragment fragment = manager.findFragmentByTag(key);
            if (fragment != null && fragment instanceof AttributeFilterDialog) {
                ((AttributeFilterDialog) fragment).dismiss();
            }
            show(activity, manager, key);
        }
    }

    private void setupSearch(int optionsCount, View view) {
        int threshold = AppConfig.getInstance().getAttributeSearchThreshold();
        // Search appears only when the threshold is positive and no larger than the option count:
        // threshold 20 with 25 parent options shows it, with 10 it stays hidden, and threshold 0
        // turns it off.
        if (threshold > 0 && threshold <= optionsCount) {
            view.findViewById(R.id.searchless_margin).setVisibility(View.GONE);
            searchEditText = (QuickFilterEditText) view.findViewById(R.id.location_search_edit_text);
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.setHint(getContext().getString(R.string.SearchHint, getTitle().toLowerCase()));
            searchWatcher = new FilterTextWatcher(this);
            searchEditText.addTextWatcher(searchWatcher);
        }
    }

    /**
     * Position of childVal within parentVal's child options, or -1 when it is absent or there is
     * no dependent data.
     */
    private int indexOfDependent(SupportedValue parentVal, SupportedValue childVal) {
        int i = 0;
        if (dependentAttribute.getDependentAttributeData() != null) {
            for (SupportedValue depVal : dependentAttribute.getDependentAttributeData().getOptionsList(parentVal.value)) {
                if (depVal.equals(childVal)) return i;
                ++i;
            }
        }
        return -1;
    }

    /**
     * A label goes into titles on its second and later sightings. Example: "Other", "Red", "Other"
     * puts only "Other" into titles.
     */
    private void trackDuplicate(Set<String> selTitles, Set<String> titles, String title) {
        if (selTitles.contains(title)) titles.add(title);
        selTitles.add(title); // Remember every label so later duplicates are found
    }

    /**
     * Opens a parent. With parentVal given, the lookup key and breadcrumb label come from it; with
     * null they come from the current adapter at position, which must then be the parent list. The
     * list is then replaced by that parent's children.
     */
    private void selectGroup(int position, SupportedValue parentVal) {
        String category = parentVal != null ? parentVal.value : adapter.getItem(position).toString();
        addBreadcrumb(parentVal != null ? parentVal.localizedLabel : adapter.getLabel(position).toString());
        groupSelected = position;
        DependentAttributeData dependentAttributeData = dependentAttribute.getDependentAttributeData();
        adapter = new SupportedValueAdapter(getActivity(), dependentAttributeData.getOptionsList(category));
        listView.setAdapter(adapter);
        // A parent with no children is already a complete choice, so Done is enabled right away.
        if (adapter.getCount() == 0) setDoneEnabled(true);
    }

}
