/*
 * Shows a category picker dialog built on HierarchicalFilterDialog, with categories read from
 * CategoryCache and an optional list of suggested categories above them. The Builder sets the
 * starting category, leaf-only flag, title and suggestions. onResume then either reuses
 * suggestions already held (from the Builder or restored state) or, when the title is long enough,
 * fetches them off the main thread, then de-duplicates and caps the result. Picking a suggestion
 * moves the tree to its category, and a click in the other list clears that choice. onDone posts a
 * ToggleEvent with the chosen id and whether a suggestion was selected.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.draft.CategorySuggestionRepository;
import com.ebay.app.postAd.events.ToggleEvent;
import com.drarotor.android.beta.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CategoryFilterDialog extends HierarchicalFilterDialog<Category> {

    /**
     * Suggested categories for the extra list. Null means none are held yet, so onResume fetches
     * them. An empty list means the fetch returned nothing.
     */
    private List<Suggestion> suggestions;
    /**
     * Holds the pending suggestion fetch. It is cleared in onPause so callbacks cannot run while
     * paused, and onResume starts a new fetch only if no suggestions were stored.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Adapter for the extra list. It stays null until showSuggestionList gets a non-empty list and
     * is replaced on each such call.
     */
    private ExtraAdapter suggestionAdapter;
    /**
     * Search title, used both as the default text and as the query for suggestions. Suggestions
     * are only loaded when it is non-null.
     */
    private String title;

    /**
     * Renders suggestions as radio-button rows. The checked state is read from each Suggestion and
     * not kept in the adapter, so callers toggle Suggestion.setSelected and then call
     * notifyDataSetChanged.
     */
    private static class ExtraAdapter extends BaseAdapter implements Serializable {

        private List<Suggestion> arrayList;
        private Context context;

        ExtraAdapter(Context ctx, List<Suggestion> values) {
            this.context = ctx;
            this.arrayList = values;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int pos) {
            return arrayList.get(pos);
        }

        public long getItemId(int pos) {
            return pos;
        }

        /**
         * A recycled view keeps its ViewHolder, so the child count view is hidden only once, when
         * the row is inflated. The parent is cast to ListView to read the item back, so this
         * adapter must be attached to a ListView.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.filter_list_item, viewGroup, false);
                holder = new ViewHolder();
                holder.radioButton = view.findViewById(R.id.radioButton);
                holder.titleView = view.findViewById(R.id.title);
                holder.childCountView = view.findViewById(R.id.child_count);
                holder.childCountView.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.titleView.setText(arrayList.get(i).getName());

            boolean isSelected = false;

            ListView listView = (ListView) viewGroup;
            Suggestion suggestion = (Suggestion) listView.getItemAtPosition(i);

            if (suggestion != null && suggestion.isSelected()) {
                isSelected = true;
            }

            holder.radioButton.setChecked(isSelected);

            return view;
        }

        static class ViewHolder {
            RadioButton radioButton;
            TextView titleView;
            TextView childCountView;
        }
    }

    /**
     * Collects dialog settings that only build() applies. setSuggestions is package-private, so
     * suggestions can only be preset from this package.
     */
    public static class Builder {

        private List<Suggestion> suggestions;
        private boolean leafOnly;
        private String categoryId;
        private String searchTitle;
        private String parentName;
        private String selectedId;

        public Builder setSelectedId(String selectedId) {
            this.selectedId = selectedId;
            return this;
        }

        public Builder setParentName(String parentName) {
            this.parentName = parentName;
            return this;
        }

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setSearchTitle(String title) {
            this.searchTitle = title;
            return this;
        }

        public Builder setLeafOnly(boolean leafOnly) {
            this.leafOnly = leafOnly;
            return this;
        }

        Builder setSuggestions(List<Suggestion> suggestions) {
            this.suggestions = suggestions;
            return this;
        }

        public CategoryFilterDialog build() {
            CategoryFilterDialog dialog = new CategoryFilterDialog();
            // The category id goes through CategoryCache.resolveId and is stored in the arguments
            // with the leaf-only flag and parent name. The other values go into plain fields, of
            // which this class saves only suggestions and title across recreation.
            dialog.putArguments(CategoryCache.getInstance().resolveId(categoryId), leafOnly, parentName);
            dialog.selectionError = selectedId;
            dialog.suggestions = suggestions;
            dialog.title = searchTitle;

            return dialog;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected Category findItem(String id) {
        return CategoryCache.getInstance().getItem(id);
    }

    @Override
    protected List<Category> getChildItems(String parentId) {
        // With mustBeLeaf set, children come from getChildCategoriesWithoutFreebie instead of
        // getChildren. Either way the list is then trimmed in place by removeExcludedCategories.
        List<Category> children = getArguments().getBoolean("mustBeLeaf")
                ? (CategoryCache.getInstance().getItem(parentId)).getChildCategoriesWithoutFreebie()
                : (CategoryCache.getInstance().getItem(parentId)).getChildren();
        // filter out the excluded categories to not display
        removeExcludedCategories(children);
        return children;
    }

    @Override
    public List<Suggestion> getSuggestions() {
        return this.suggestions;
    }

    @Override
    protected String getChildCountText(String id) {
        return "";
    }

    @Override
    protected String getChildId(String id) {
        // Returns the id of the item's parent, or null for a category with no parent. If
        // CategoryCache returns null for the id, this throws NullPointerException.
        Category item = CategoryCache.getInstance().getItem(id);
        return item.getParent() != null
                ? ((Category) item.getParent()).getId()
                : null;
    }

    @Override
    protected int getFilterTitleResId() {
        return R.string.AllCategories;
    }

    @Override
    protected boolean isClickable(String aId) {
        return true;
    }

    @Override
    protected boolean isLeaf(String id) {
        // A category counts as a leaf when its child list is empty.
        return (CategoryCache.getInstance().getItem(id)).getChildren().size() == 0;
    }

    @Override
    public String getDefaultText() {
        return title;
    }

    /**
     * Scans the suggestion rows for a selected one, so the posted ToggleEvent tells listeners
     * whether the id came from a suggestion. With no extra list the flag stays false.
     */
    @Override
    protected void onDone(String categoryId) {

        boolean isSelected = false;

        if (extraList != null) {
            for (int i = 0; i < extraList.getCount(); i++) {
                Suggestion suggestion = (Suggestion) extraList.getItemAtPosition(i);

                if (suggestion.isSelected()) {
                    isSelected = true;
                    break;
                }
            }
        }

        EventBus.getDefault().post(new ToggleEvent(categoryId, isSelected));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the values the Builder set, because they live in fields and not in the fragment
        // arguments.
        if (savedInstanceState != null) {
            suggestions = savedInstanceState.getParcelableArrayList("SUGGESTIONS");
            title = savedInstanceState.getString("TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstance) {
        super.onCreateView(aInflater, aContainer, aSavedInstance);

        // Shows the click-out view after the base class has inflated filterView.
        filterView.findViewById(R.id.click_out_category).setVisibility(View.VISIBLE);

        return filterView;
    }

    @Override
    protected boolean hasTitleButton() {
        return false;
    }

    /**
     * Clicks in the suggestion list act like radio buttons. Tapping the selected row clears it and
     * navigates to id "0". Tapping another row clears all rows, selects that one and navigates to
     * its category. A click in any other list clears every suggestion selection and refreshes the
     * rows only if one had been selected.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        if (parent.getId() == R.id.extra_list) {
            Suggestion suggestionCell = (Suggestion) extraList.getItemAtPosition(position);

            if (suggestionCell.isSelected()) {
                suggestionCell.setSelected(false);
                suggestionAdapter.notifyDataSetChanged();
                navigateTo("0");
            } else {
                for (int i = 0; i < extraList.getCount(); i++) {
                    ((Suggestion) extraList.getItemAtPosition(i)).setSelected(false);
                }

                suggestionCell.setSelected(true);

                suggestionAdapter.notifyDataSetChanged();

                navigateTo(suggestionCell.getCategoryId());
            }
        } else if (extraList != null) {
            boolean isSelected = false;

            for (int i = 0; i < extraList.getCount(); i++) {
                Suggestion suggestion = (Suggestion) extraList.getItemAtPosition(i);
                isSelected |= suggestion.isSelected();

                suggestion.setSelected(false);
            }

            if (isSelected) {
                this.suggestionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean showChildCounts() {
        return false;
    }

    @Override
    public void onPause() {
        // Disposes any fetch in progress so its callbacks do not run after the fragment pauses.
        this.subscriptions.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no title, no suggestions are loaded and the header is neither shown nor hidden
        // here.
        if (title != null) {
            loadSuggestions(title, suggestions);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (suggestions != null) {
            outState.putParcelableArrayList("SUGGESTIONS", new ArrayList<>(suggestions));
        }

        if (title != null) {
            outState.putString("TITLE", title);
        }
    }

    /**
     * Dismisses any CategoryFilterDialog already shown under the same tag before showing this one.
     * With a null FragmentManager nothing is shown.
     */
    public void showDialog(Activity activity, FragmentManager aFragmentManager, String aTag) {
        if (aFragmentManager != null) {
            Fragment old = aFragmentManager.findFragmentByTag(aTag);
            if (old != null && old instanceof CategoryFilterDialog) {
                ((CategoryFilterDialog) old).dismiss();
            }
            super.show(activity, aFragmentManager, aTag);
        }
    }

    @Override
    protected int getTitle() {
        return R.string.SelectYourCategory;
    }

    @Override
    protected void onLocationSearch() {

    }

    /**
     * An empty result is stored as is and hides the header. Otherwise duplicates are dropped,
     * keeping first-seen order by Suggestion equality, and the list is capped by
     * PostAdConfig.getMinPhotos(). For example, [A, B, A, C] with a cap of 2 gives the set {A, B,
     * C}; min(3, 2) = 2, so [A, B] is shown and tracked.
     */
    private void applySuggestionList(CategorySuggestionList suggestionList) {
        if (suggestionList.getSuggestions().size() == 0) {
            suggestions = suggestionList.getSuggestions();
            showNoSuggestions();
        } else {
            // de-duplicate and cap at the configured number of suggestions
            Set<Suggestion> set = new LinkedHashSet<>(suggestionList.getSuggestions());

            int maxTake = PostAdConfig.getInstance().getMinPhotos();
            int suggestionListMinOf = set.size() < maxTake ? set.size() : maxTake;

            set = new LinkedHashSet<>(new ArrayList<>(set).subList(0, suggestionListMinOf));

            suggestions = new ArrayList(set);
            showSuggestionList(suggestions);

            // pass suggestions list for tracking
            trackSuggestions(suggestions);
        }
    }

    /**
     * Stored suggestions are shown without a fetch. Otherwise a fetch starts only when
     * PostAdConfig.getMinPhotos() is positive and the title is longer than
     * PostAdConfig.getMaxSubcategories(). With that value 3, "bike" (4 characters) fetches, while
     * "car" hides the header. The fetch subscribes on the io scheduler, delivers on the main
     * thread and calls showExtraContent on subscribe.
     */
    private void loadSuggestions(String searchTitle, List<Suggestion> existingSuggestions) {
        if (existingSuggestions != null) {
            showSuggestionList(existingSuggestions);
        } else if ((PostAdConfig.getInstance().getMinPhotos() > 0)
                && searchTitle.length() > PostAdConfig.getInstance().getMaxSubcategories()) {

            CategoryFilterDialog dialog = this;

            this.subscriptions.add(CategorySuggestionRepository.getInstance().fetchCategorySuggestions(searchTitle).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> dialog.showExtraContent()).subscribe(dialog::onSuggestionsLoaded, dialog::onSuggestionsError));

        } else {
            hideHeaderExtra();
        }
    }

    /**
     * Results that arrive after the fragment is detached are dropped, since isAdded() is then
     * false.
     */
    private void onSuggestionsLoaded(CategorySuggestionList suggestionList) {
        if (isAdded()) {
            hideExtraContent();
            applySuggestionList(suggestionList);
        }
    }

    /**
     * A failed fetch is handled like an empty result: the extra content is hidden and so is the
     * header.
     */
    private void onSuggestionsError(Throwable throwable) {
        if (isAdded()) {
            hideExtraContent();
            showNoSuggestions();
        }
    }

    /**
     * Builds one-based keys for analytics. For example, ids 10 and 20 give
     * "categoryId1=10;categoryId2=20;", sent as the CategorySuggestionLoaded event.
     */
    private void trackSuggestions(List<Suggestion> list) {

        StringBuilder categories = new StringBuilder();

        int count = 1;
        for (Suggestion suggestion : list) {
            String key = "categoryId" + count;
            categories.append(key)
                    .append("=")
                    .append(suggestion.getCategoryId())
                    .append(";");
            count++;
        }

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withExtra(categories.toString());
        analyticsBuilder.sendEvent("CategorySuggestionLoaded");
    }

    /**
     * An empty list hides the header. Otherwise a new adapter wraps this same list, so setSelected
     * calls on its items are what the rows display.
     */
    private void showSuggestionList(List<Suggestion> suggestionList) {
        if (suggestionList.size() == 0) {
            showNoSuggestions();
        } else {
            this.suggestionAdapter = new ExtraAdapter(getActivity(), suggestionList);
            this.setListAdapter(suggestionAdapter);
            hideExtraContent();
        }
    }

    private void showNoSuggestions() {
        hideHeaderExtra();
    }

    /**
     * Removes in place the category matching each id from PostAdConfig.getAttachments().
     * List.remove drops only the first equal element and ignores categories not in the list, and
     * the same list is returned.
     */
    private List<Category> removeExcludedCategories(List<Category> categories) {
        // get the excluded category IDs
        List<String> excludedCategoryIds = PostAdConfig.getInstance().getAttachments();
        for (String excludedCategoryId: excludedCategoryIds) {
            // remove the matching category from the list of categories.
            categories.remove(CategoryCache.getInstance().getItem(excludedCategoryId));
        }

        return categories;
    }

    @Override
    protected int getExtraTitleResId() {
        return R.string.SuggestedCategories;
    }

}
