/*
 * A dialog fragment that lets the user walk a tree of items one level at a time and pick one.
 * navigateTo is the hub: it sets currentId, rebuilds the breadcrumb header chain by recursing
 * through findItem and getChildId, fills the list from getChildItems and re-checks the Done button
 * with isSelectable. The arguments written by putLocationArguments are read in onCreate, and
 * currentId and locationLimit then live in saved state. onResume calls navigateTo, so the views
 * from onCreateView must exist by then. Subclasses supply the tree lookups and callbacks, and
 * onDone receives currentId when Done is pressed.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.search.views.marker.SuggestionIdCollector;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class HierarchicalFilterDialog<T extends HierarchicalItem<T>> extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected ListView list;
    private ViewGroup headerViews;
    private ViewGroup headerContainer;
    private LinearLayout headerExtra;
    protected ListView extraList;
    private Button doneButton;
    private TextView filterTitle;
    private LinearLayout extraContentBarLayout;
    private ProgressBar extraContentBar;
    private TextView extraFilterTitle;
    protected ItemAdapter adapter;
    protected String currentId;
    protected View filterView;
    protected RadioButton locationSearchGps;
    protected String selectionError;
    /**
     * -1 means no location limit. isSelectable and updateList only consult isLimitReached when the
     * value differs from -1, and filterByDepth compares depths against it.
     */
    protected int locationLimit = -1;

    protected abstract List<T> getChildItems(String itemId);

    protected abstract T findItem(String itemId);

    protected abstract String getChildId(String itemId);

    protected abstract String getChildCountText(String childId);

    protected abstract int getFilterTitleResId();

    protected abstract int getExtraTitleResId();

    public String getDefaultText() {
        return null;
    }

    public List<Suggestion> getSuggestions() {
        return null;
    }

    protected boolean isSelectable(String itemId) {
        boolean selectable;
        // Read from the arguments on every call, so arguments must have been set (see
        // putLocationArguments) before this runs.
        boolean mustBeLeaf = getArguments().getBoolean("mustBeLeaf");
        boolean isLeaf = isLeaf(itemId);
        boolean limitEnforced = locationLimit != -1;
        // When mustBeLeaf is set, a leaf is selectable. A non-leaf is selectable only if a
        // location limit is set and isLimitReached says so, and that is false unless overridden.
        if (mustBeLeaf) {
            if (isLeaf) {
                selectable = true;
            } else if (limitEnforced) {
                selectable = isLimitReached(itemId);
            } else {
                //Deep hierarchy can't select at the leaf level - no further filtering options
                selectable = false;
            }
        } else {
            //Can select non leafs
            selectable = true;
        }
        return selectable;
    }

    protected abstract void onDone(String id);

    protected abstract void onLocationSearch();

    protected abstract boolean showChildCounts();

    protected abstract boolean hasTitleButton();

    protected boolean hasLocationSearch() {
        return false;
    }   // default implementation returns false, override if this option is needed

    protected abstract int getTitle();

    protected abstract boolean isLeaf(String itemId);

    protected abstract boolean isClickable(String itemId);

    protected boolean isLimitReached(String itemId) {
        return false;
    }   // default implementation returns false, override if this option is needed

    @Override
    public void onClick(View v) {
        // Done hands the current id to the subclass before dismissing; cancel just dismisses. Any
        // other view is taken to be a clickable breadcrumb row.
        if (v.getId() == R.id.done) {
            onDone(currentId);
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.location_search_gps || v.getId() == R.id.title_button) {
            onLocationSearch();
        } else {
            navigateToViewTag(v);
        }

    }

    /**
     * Precondition: the view's tag is an ItemViewHolder, as buildBreadcrumbs sets on every
     * breadcrumb view it registers this listener on.
     */
    protected void navigateToViewTag(View v) {
        navigateTo(((ItemViewHolder) v.getTag()).itemId);
    }

    private void addHeaderView(final ViewLayoutParams headerView) {
        headerViews.addView(headerView.getView(), headerView.getLayoutParams());
    }

    /**
     * Appends a row to the breadcrumb header area rather than replacing it. The next navigateTo
     * clears it again along with the breadcrumbs.
     */
    protected void showNoResults() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent, so the layout params are supplied explicitly when the row is
        // added.
        View view = inflater.inflate(R.layout.filter_list_item_no_results, null);

        ((TextView)view.findViewById(R.id.title)).setText(R.string.NoResults);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewLayoutParams headerView = new ViewLayoutParams(view, lp);

        addHeaderView(headerView);
    }

    /**
     * Fills the secondary list shown in the header, then fixes its height from its row count.
     */
    protected void setListAdapter(BaseAdapter listAdapter) {
        if (extraList != null){
            extraList.setAdapter(listAdapter);
            sizeListToAdapter(extraList);
        }
    }

    protected void clearHeaderViews() {
        headerViews.removeAllViews();
    }

    /**
     * Rebuilds the dialog for the new configuration at the same currentId. The arguments are read
     * before calling super. The category dialog is checked first; if neither known tag is found,
     * an IllegalArgumentException is thrown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final FragmentManager fm = getFragmentManager();
        boolean mustBeLeaf = getArguments().getBoolean("mustBeLeaf");
        String listenerTag = getArguments().getString("listenerTag");
        super.onConfigurationChanged(newConfig);

        //Destroy current filter dialogs and recreate copies used by new configuration
        //retaining user selection and list context
        HierarchicalFilterDialog dialog = (HierarchicalFilterDialog) fm.findFragmentByTag(CategoryFilterDialog.class.getName());
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
                CategoryFilterDialog.Builder categoryFilterBuilder = CategoryFilterDialog.newBuilder();
                categoryFilterBuilder.setCategoryId(currentId);
                // mustBeLeaf is passed as leafOnly here, and as selectionAllowed for the location
                // dialog below.
                categoryFilterBuilder.setLeafOnly(mustBeLeaf);
                categoryFilterBuilder.setParentName(listenerTag);
                categoryFilterBuilder.setSearchTitle(getDefaultText());
                categoryFilterBuilder.setSuggestions(getSuggestions());
                CategoryFilterDialog categoryFilterDialog = categoryFilterBuilder.build();
                categoryFilterDialog.showDialog(getActivity(), fm, CategoryFilterDialog.class.getName());
            } catch (IllegalStateException exception) {
                Log.e(getClass().getSimpleName(), "Problem rotating CategoryFilter dialog.", exception);
            }
            return;
        }
        dialog = (HierarchicalFilterDialog) fm.findFragmentByTag(LocationFilterDialog.class.getName());
        if (dialog == null) {
            //We have a newly configured dialog of custom or unknown type.
            throw new IllegalArgumentException("Config changed for unrecognized FilterDialog subclass");
        }
        try {
            dialog.dismissAllowingStateLoss();
            final LocationFilterDialog.LocationFilterDialogBuilder builder = LocationFilterDialog.builder();
            builder.setLocationId(currentId);
            builder.setSelectionAllowed(mustBeLeaf);
            builder.setListenerTag(listenerTag);
            final LocationFilterDialog locationDialog = builder.build();
            locationDialog.show(getActivity(), fm, LocationFilterDialog.class.getName());
        } catch (IllegalStateException exception) {
            Log.e(getClass().getSimpleName(), "Problem rotating LocationFilter dialog.", exception);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments, so a recreated dialog reopens at the
        // level the user had reached rather than at rootId.
        if (savedInstanceState != null) {
            currentId = savedInstanceState.getString("currentId");
            locationLimit = savedInstanceState.getInt("locationLimit");
        } else {
            Bundle args = getArguments();
            currentId = args.getString("rootId");
            // putLocationArguments always writes this key, defaulting to -1 for no limit;
            // Bundle.getInt would return 0 if the key were absent.
            locationLimit = args.getInt("locationLimit");
        }
        setStyle(STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The header container is inflated with the list as parent only for layout params; it is
        // attached to the list later, in updateList.
        filterView = inflater.inflate(R.layout.filter_dialog, container, false);

        list = (ListView) filterView.findViewById(R.id.list);
        list.setOnItemClickListener(this);

        ViewGroup headerContainer = (ViewGroup) inflater.inflate(R.layout.filter_dialog_headers_container, list, false);

        this.headerContainer = headerContainer;
        this.headerViews = (ViewGroup) headerContainer.findViewById(R.id.header_views);

        doneButton = (Button) filterView.findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        doneButton.setAllCaps(true);

        Button cancelButton = (Button) filterView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setAllCaps(true);

        //get the views from the headerContainer
        headerExtra = (LinearLayout) headerContainer.findViewById(R.id.header_extra);
        filterTitle = (TextView) ((RelativeLayout) headerContainer.findViewById(R.id.filter_title)).findViewById(R.id.title);
        extraContentBarLayout = (LinearLayout) headerContainer.findViewById(R.id.extra_content_bar_layout);
        extraContentBar = (ProgressBar) headerContainer.findViewById(R.id.extra_content_bar);
        extraFilterTitle = (TextView) ((RelativeLayout) headerContainer.findViewById(R.id.extra_filter_title)).findViewById(R.id.title);
        extraList = (ListView) headerContainer.findViewById(R.id.extra_list);

        //This will be the permanently set title button.
        View titleButton = filterView.findViewById(R.id.title_button);

        locationSearchGps = (RadioButton) filterView.findViewById(R.id.location_search_gps);

        // At most one of the GPS radio button and the title button stays visible; both route to
        // onLocationSearch in onClick.
        if(hasLocationSearch()) {
            locationSearchGps.setOnClickListener(this);
            titleButton.setVisibility(View.GONE);
        } else if(hasTitleButton()) {

            //We have the filterView with the title button visible
            filterView.findViewById(R.id.title_button).setOnClickListener(this);
            locationSearchGps.setVisibility(View.GONE);
        } else {
            titleButton.setVisibility(View.GONE);
            locationSearchGps.setVisibility(View.GONE);
        }

        ((TextView) filterView.findViewById(R.id.title)).setText(getTitle());

        // setup selectionError message
        TextView selectionErrorView = (TextView) filterView.findViewById(R.id.selectionError);
        // selectionError has to be set by the subclass before the view is created; a blank value
        // hides the error view.
        boolean success = !app.logging.StringUtils.isBlank(selectionError);
        if (success) {
            selectionErrorView.setText(selectionError);
        }
        selectionErrorView.setVisibility(success ? View.VISIBLE : View.GONE);

        return filterView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows of the main list navigate. Clicks from extraList, which showExtraContent also
        // routes here, fail this id check. Rows without a holder tag are ignored.
        if (parent.getId() == R.id.list) {
            Object tag = view.getTag();
            if (tag != null && ((ItemViewHolder) tag).itemId != null) {
                navigateTo(((ItemViewHolder) tag).itemId);
            }
        }
    }

    /**
     * Hides only the progress bar and its layout; hideHeaderExtra hides the whole extra section.
     */
    public void hideExtraContent() {
        extraContentBar.setVisibility(View.GONE);
        extraContentBarLayout.setVisibility(View.GONE);
    }
    public void showExtraContent() {
        headerExtra.setVisibility(View.VISIBLE);
        extraContentBar.setVisibility(View.VISIBLE);
        extraContentBarLayout.setVisibility(View.VISIBLE);
        filterTitle.setText(getFilterTitleResId());
        extraFilterTitle.setText(getExtraTitleResId());
        extraList.setOnItemClickListener(this);
    }
    public void hideHeaderExtra() {
        headerExtra.setVisibility(View.GONE);
    }

    protected void navigateTo(String targetId) {
        // Set first: buildBreadcrumbs, isSelectable, updateList's limit check and the adapter's
        // checked state all read currentId.
        currentId = targetId;
        // The breadcrumbs are built before the old header views are removed, and the children are
        // fetched before the list is refreshed.
        List<ViewLayoutParams> breadCrumbViewLayout = buildBreadcrumbs(targetId, true);
        List<T> childItems = getChildItems(targetId);

        headerViews.removeAllViews();
        for (ViewLayoutParams headerView : breadCrumbViewLayout) {
            addHeaderView(headerView);
        }
        showItems(childItems);
        updateDoneButton();
    }

    /**
     * Enables the "Done" button only when the current item can be selected.
     */
    protected void updateDoneButton() {
        runOnUiThread(() -> {
            // currentId is read when the task runs, so it reflects the latest navigation.
            doneButton.setEnabled(isSelectable(currentId));
        });
    }

    protected void showItems(List<T> childItems) {
        // An empty set means no row gets a parent-name subtitle.
        Set<Integer> suggestions = Collections.emptySet();
        updateList(childItems, suggestions, false);
    }

    protected void showItemsWithSuggestions(List<T> childItems) {
        // The collected integers are matched against adapter positions in ItemAdapter.getView, so
        // they must be row indexes into childItems.
        Set<Integer> suggestions = new SuggestionIdCollector().collect(childItems);
        updateList(childItems, suggestions, true);
    }

    private void updateList(List<T> childItems, Set<Integer> suggestions, boolean flagged) {
        // The header container is added once, before any adapter is set, and stays in the list on
        // later refreshes.
        if (list.getHeaderViewsCount() == 0) {
            list.addHeaderView(headerContainer);
        }
        // With a limit set and reached, the children are dropped unless the call is flagged
        // (showItemsWithSuggestions), so suggestions still show at the limit.
        if (locationLimit != -1 && isLimitReached(currentId) && !flagged) {
            //remove the child locations
            list.setAdapter(null);

        } else if ((childItems != null)) {
            list.setVisibility(View.VISIBLE);
            adapter = new ItemAdapter(getActivity(), childItems, suggestions);
            list.setAdapter(adapter);
        } else {
            // A null child list hides the whole ListView, which also hides the header container
            // placed inside it.
            list.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the breadcrumb rows by recursion: the chain reached through getChildId is built first
     * and the target is appended last. Example: for C, with getChildId(C)=B, getChildId(B)=A and
     * getChildId(A)=null, the result is [A, B, C]. Only C has isResult true, so only it can get
     * the selected layout. A null id, a detached activity or an unknown item each end the chain
     * with an empty LinkedList, which later calls append to.
     */
    private List<ViewLayoutParams> buildBreadcrumbs(String targetId, boolean isResult) {
        if (targetId == null) {
            return new LinkedList<>();
        }

        Activity activity = getActivity();
        if (activity == null) {
            return new LinkedList<>();
        } else {
            T target = findItem(targetId);

            if (target != null) {
                String id = target.getId();
                List<ViewLayoutParams> items = buildBreadcrumbs(getChildId(id), false);
                boolean selectable = isSelectable(targetId);
                int layoutId = isResult && selectable ? R.layout.filter_list_item_selected : R.layout.filter_list_item_breadcrumb;
                View view = activity.getLayoutInflater().inflate(layoutId, null);

                ItemViewHolder holder = new ItemViewHolder(view);
                holder.bind(target);
                view.setTag(holder);
                // Clickable breadcrumbs route through onClick to navigateToViewTag, which jumps
                // back to that level.
                if (isClickable(id)) {
                    view.setOnClickListener(this);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                items.add(new ViewLayoutParams(view, lp));
                return items;
            } else {
                return new LinkedList<>();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are rebuilt on every resume from currentId, which may have been restored from
        // saved state.
        navigateTo(currentId);
    }


    /**
     * Support tracking filter state when user navigates away
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back.
        outState.putString("currentId", currentId);
        outState.putInt("locationLimit", locationLimit);
    }

    /**
     * Apply a limit to the depth of location hierarchy for matching items
     * @param items All possible matching items
     * @return All matching items with a depth less than the location limit
     */
    protected List<T> filterByDepth(final List<T> items) {
        // Keeps only items whose depth is strictly below the limit. With locationLimit 3, depths
        // 0, 1 and 2 stay and depth 3 is dropped.
        List<T> filteredItems = new ArrayList<>();
        for (T item: items) {
            if (item.getTreeDepth() < locationLimit) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    /**
     * Holds the row views for both breadcrumb rows and list rows, and records the bound item's id
     * for click handling. bind has to run before bindChecked, since bindChecked compares against
     * the id that bind stores.
     */
    private class ItemViewHolder {
        protected TextView titleView;
        protected TextView subtitleView;
        protected TextView childCountView;
        protected ImageView iconView;
        protected RadioButton radioButton;

        private String itemId;

        public ItemViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.subtitle);
            childCountView = (TextView) view.findViewById(R.id.child_count);
            iconView = (ImageView) view.findViewById(R.id.icon);
            radioButton = (RadioButton) view.findViewById(R.id.radioButton);
        }

        public void bind(HierarchicalItem item) {
            String name = item.getName();
            String idName = item.getIdName();

            ViewUtils.setNameIdText(titleView, name, idName);

            this.itemId = item.getId();

            // When counts are off, the count view is hidden instead of being filled.
            if (showChildCounts()) {
                String childCountText = getChildCountText(itemId);
                childCountView.setText(childCountText);
            } else {
                childCountView.setVisibility(View.GONE);
            }
        }

        public void bindSubtitle(HierarchicalItem item, boolean suggested) {
            // The parent's name is shown only for suggested rows that have a parent; otherwise the
            // subtitle is hidden.
            if (suggested && item.getParent() != null) {
                subtitleView.setVisibility(View.VISIBLE);
                String parentName = item.getParent().getName();
                subtitleView.setText(parentName);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }

        public void bindChecked(String selectedId) {
            String itemId = this.itemId;
            // TextUtils.equals treats two nulls as equal, so a row with a null id is checked while
            // currentId is null.
            if (TextUtils.equals(selectedId, itemId)) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }


    /**
     * Builds its own rows in getView, hence the -1 resource passed to ArrayAdapter. selectedIds
     * holds row positions, and a null set becomes empty.
     */
    public class ItemAdapter extends ArrayAdapter<T> {

        private LayoutInflater inflater;
        private Set<Integer> selectedIds;

        public ItemAdapter(Context context, List<T> items, Set<Integer> selectedIds) {
            super(context, -1, items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.selectedIds = selectedIds != null ? selectedIds : Collections.<Integer>emptySet();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;

            // Recycled rows reuse the holder stored in their tag; new rows inflate the list item
            // layout and attach a fresh holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filter_list_item, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // bind runs first so that itemId is set before bindChecked compares it with currentId.
            holder.bind(getItem(position));
            holder.bindSubtitle(getItem(position), selectedIds.contains(position));
            holder.bindChecked(currentId);
            return convertView;
        }
    }

    public void putArguments(String rootId, boolean leaf, String listenerTag) {
        // Both convenience overloads end in putLocationArguments with no location limit (-1).
        putArgumentsFlagged(rootId, leaf, listenerTag, false);
    }

    public void putArgumentsFlagged(String rootId, boolean leaf, String listenerTag, boolean forceUpdate) {
        putLocationArguments(rootId, leaf, listenerTag, forceUpdate, -1);
    }

    /**
     * Writes the keys that onCreate, isSelectable and onConfigurationChanged read; it replaces any
     * earlier arguments bundle.
     */
    public void putLocationArguments(String rootId, boolean leaf, String listenerTag, boolean forceUpdate, int locationLimit) {
        final Bundle args = new Bundle();
        args.putString("rootId", rootId);
        args.putBoolean("mustBeLeaf", leaf);
        args.putString("listenerTag", listenerTag);
        args.putInt("locationLimit", locationLimit);
        setArguments(args);
    }

    public void sizeListToAdapter(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Sets the height to one fixed row height per item. For example, 4 rows at a 48px
        // dimension give 192px. An empty or missing adapter leaves the height unchanged.
        if (adapter != null && adapter.getCount() != 0) {
            int suggestedCategoryHeight = listView.getContext().getResources().getDimensionPixelSize(R.dimen.suggested_category_size_hack);
            listView.getLayoutParams().height = suggestedCategoryHeight * adapter.getCount();
        }
    }

    /**
     * When showing the dialog, ensure the pending fragment transactions are executed.
     */
    @Override
    public void show(Activity activity, FragmentManager fragmentManager, String tag) {
        // Pending transactions run at once, so the fragment is attached as soon as this returns;
        // this is skipped when the manager is null or destroyed.
        super.show(activity, fragmentManager, tag);
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            fragmentManager.executePendingTransactions();
        }
    }
}
