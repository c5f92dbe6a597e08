/*
 * Builds the listing type picker views for an ad and keeps their checked state in sync. Callers
 * either show one read-only row (addActiveListingType, addNonInteractiveItem) or build a full list
 * through createListingTypeList. That path splits the types into sets and inflates one row per
 * set. It colors each row from the AppConfig maps, wires click, check and info listeners, and then
 * applies the initial selection. The color maps are loaded once in the constructor and read by
 * every row built afterwards. Info taps come back through showInfoDialog.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import com.ebay.app.featurePurchase.fragments.dialogs.PromoteListingTypeDialog;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;
import com.ebay.app.featurePurchase.views.FeatureGroupProvider;
import com.drarotor.android.beta.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListingTypeListPresenter {
    private Fragment fragment;
    private Context context;
    /**
     * Creates every list, row and read-only view, and can be supplied through the protected
     * constructor.
     */
    private ListingTypeViewInflater viewFactory;
    private PurchasableFeatureFormatter priceFormatter;
    /**
     * Maps listing type name to color resource id, read from AppConfig at construction. An empty
     * map skips background tinting in addListingTypeSet.
     */
    private Map<String, Integer> listingTypeColors;
    private Map<String, Integer> listingTypeTextColors;


    public ListingTypeListPresenter(Fragment fragment) {
        // Both the context and the price formatter come from fragment.getActivity() at the moment
        // of construction.
        this(fragment, fragment.getActivity(), new PurchasableFeatureFormatter(fragment.getActivity()));
    }

    protected ListingTypeListPresenter(Fragment fragment, Context context, PurchasableFeatureFormatter priceFormatter) {
        this(fragment, context, new ListingTypeViewInflater(context), priceFormatter);
    }

    protected ListingTypeListPresenter(Fragment fragment, Context context,
                                       ListingTypeViewInflater factory,
                                       PurchasableFeatureFormatter priceFormatter) {
        this.fragment = fragment;
        this.context = context;
        this.viewFactory = factory;
        this.priceFormatter = priceFormatter;
        // Runs after the fields are assigned, because every later color lookup reads these two
        // maps.
        loadColorMaps();
    }

    /**
     * Replaces the container's rows with one read-only row for the ad's current listing type. Name
     * and color come from the ad itself, so the row still shows when activeListingType is null. In
     * that case only the type, its description items and the right-aligned name are skipped. The
     * price is always blank.
     */
    public void addActiveListingType(PurchasableListingTypeListView container, Ad ad, PurchasableListingType activeListingType) {
        // Clearing first keeps repeated calls from stacking rows in the container.
        container.clearListingTypeViews();
        final PurchasableListingTypeNonInteractiveView itemView = viewFactory.createNonInteractiveView();
        itemView.setName(ad.getActiveListingTypeLabel());
        itemView.setPrice("");

        itemView.setListingTypeLabelColor(new ListingTypeLabelBinder().getListingTypeColor(
                context, ad.getActiveListingType()));

        if(activeListingType != null) {
            itemView.setListingType(activeListingType);
            itemView.setDescriptionItems(viewFactory);
            itemView.setRightAlignedName(true);
        }

        container.addNonInteractiveView(itemView);
    }

    /**
     * Builds a read-only row for one given type, including its price and discount. Unlike
     * addActiveListingType, the name and color come from the listing type rather than the ad.
     */
    public void addNonInteractiveItem(PurchasableListingTypeListView listingTypeListContainer,
                                      PurchasableListingType listingType) {
        listingTypeListContainer.clearListingTypeViews();
        final PurchasableListingTypeNonInteractiveView itemView = viewFactory.createNonInteractiveView();
        itemView.setListingType(listingType);
        itemView.setName(listingType.getLocalizedLabel());
        itemView.setListingTypeLabelColor(new ListingTypeLabelBinder().getListingTypeColor(
                context, listingType.getName()));
        // A null amount leaves the price blank instead of calling the formatter.
        if (listingType.getAmount() != null) {
            itemView.setPrice(priceFormatter.formatAmount(listingType));
        } else {
            itemView.setPrice("");
        }
        itemView.setDescriptionItems(viewFactory);
        listingTypeListContainer.addNonInteractiveView(itemView);

        // The discount block is toggled after the row is already in the container. Its title
        // inserts the lower-cased localized label into the discount string resource.
        if (listingType.getDiscount() != null) {
            itemView.showDiscount();
            itemView.setDiscountTitle(context.getString(R.string.discount, listingType.getLocalizedLabel().toLowerCase()));
            itemView.setDiscountValue(priceFormatter.formatDiscount(listingType));
        } else {
            itemView.hideDiscount();
        }
    }

    /**
     * Inflates an empty list container and fills it. allowSelections becomes the enabled flag that
     * decides whether each row is interactive.
     */
    public PurchasableListingTypeListView createListingTypeList(Ad ad, List<PurchasableListingType> listingTypes,
                                                                PurchasableListingType selectedListingType, boolean allowSelections,
                                                                FeatureGroupProvider groupListener) {
        PurchasableListingTypeListView container = viewFactory.createListingTypeList();
        populateListingTypes(container, ad, listingTypes, selectedListingType, allowSelections, groupListener);
        return container;
    }

    protected void populateListingTypes(PurchasableListingTypeListView container, Ad ad,
                                        List<PurchasableListingType> listingTypes,
                                        PurchasableListingType initialType, boolean enabled,
                                        FeatureGroupProvider groupProvider) {
        container.setAd(ad);
        // groupProvider is registered before any rows are added, so the change notifications sent
        // below reach it.
        container.setOnAdOrderListingTypeChangedListener(groupProvider);

        List<PurchasableListingTypeSet> groupedListingTypes = groupByName(listingTypes);
        // An empty input list leaves the container with only the ad and listener set, and sends no
        // change notification.
        if (groupedListingTypes.size() > 0) {
            boolean valueChecked;
            for (PurchasableListingTypeSet listingTypeSet : groupedListingTypes) {
                boolean availability = true;
                // Availability is read from the set's first type. A null first entry counts as
                // available.
                final PurchasableItem purchasableItem = listingTypeSet.get(0);
                if (purchasableItem != null) {
                    availability = purchasableItem.isAvailable();
                }
                // A row is interactive only when selections are allowed and its type is available.
                // For example, allowSelections true with an unavailable type gives a row with no
                // checkbox and no click listeners.
                valueChecked = enabled && availability;
                addListingTypeSet(container, ad, listingTypeSet, valueChecked);
            }
            // Checked states are applied only after all rows exist, because applyCheckedStates
            // walks the container by index.
            applyCheckedStates(container, initialType);
            container.notifyOrderListingTypeChanged();
        }
    }

    /**
     * Creates and binds one row for a set, stores its colors, attaches the info listener and adds
     * the row to the container. Enabled rows also get click and check listeners; other rows lose
     * their checkbox. A null container, a null set or an empty set leaves the created row unused.
     */
    private void addListingTypeSet(PurchasableListingTypeListView container, Ad ad, PurchasableListingTypeSet listingTypeSet, boolean enabled) {
        PurchasableListingTypeView listingTypeView = createItemView(listingTypeSet);
        // These stay 0 when the maps are empty or the first type is null, and are passed unchanged
        // to the info dialog.
        Integer backgroundColor = 0;
        Integer textColor = 0;
        if (container != null && listingTypeSet != null) {
            PurchasableListingType purchasableListingType = null;
            if (listingTypeSet.size() > 0) {
                purchasableListingType = listingTypeSet.get(0);


                if(purchasableListingType != null) {
                    // The row only stores these colors. They are drawn later by
                    // setEnabledAdListingTypeView during applyCheckedStates.
                    if (listingTypeColors.size() > 0) {
                        backgroundColor = getColorFor(purchasableListingType);
                        listingTypeView.setBackgroundTint(backgroundColor);
                    }

                    if (listingTypeTextColors.size() > 0) {
                        textColor = getTextColorFor(purchasableListingType);
                        listingTypeView.setTextColor(textColor);
                    }
                }

                // This is the same price text the row shows, reused as the dialog's label.
                String label = priceFormatter.formatListingTypePrice(listingTypeSet);

                listingTypeView.setOnInfoClickListener(new ListingTypeInfoClickListener(
                        this,
                        backgroundColor,
                        textColor,
                        ad,
                        label,
                        purchasableListingType,
                        enabled,
                        listingTypeSet));
                container.addListingTypeView(listingTypeView);
                if (enabled) {
                    // The container itself is registered as each enabled row's check listener.
                    bindClickListeners(listingTypeView, container);
                } else {
                    listingTypeView.hideCheckbox();
                }
            }
        }
    }

    private PurchasableListingTypeView createItemView(PurchasableListingTypeSet listingTypeSet) {
        PurchasableListingTypeView view = viewFactory.createListingTypeView();
        bindItemView(listingTypeSet, view);
        return view;
    }

    /**
     * Binds text from the set's first type. An empty set leaves the freshly inflated row
     * untouched.
     */
    private void bindItemView(PurchasableListingTypeSet listingTypeSet, PurchasableListingTypeView itemView) {
        if (listingTypeSet.size() > 0) {
            PurchasableListingType listingType = listingTypeSet.get(0);
            itemView.setListingType(listingType);
            // Setting the set also builds or clears the row's duration options panel.
            itemView.setListingTypeSet(listingTypeSet);
            // Drops any earlier check listener; bindClickListeners installs a new one for enabled
            // rows only.
            itemView.clearListener();
            itemView.setName(listingType.getLocalizedLabel());
            itemView.setDescription(listingType.getDescription());
            String priceText = priceFormatter.formatListingTypePrice(listingTypeSet);
            // A null price text keeps whatever the layout already shows.
            if (priceText != null) {
                itemView.setPrice(priceText);
            }
            // The info icon shows only for a non-empty long description list. With a null list its
            // visibility stays as inflated.
            if (listingType.getLongDescriptionList() != null) {
                itemView.setInfoIconVisible(listingType.getLongDescriptionList().size() > 0);
            }
        }
    }

    /**
     * Row taps go to the row's own onItemClick, and check changes go to checkListener.
     */
    private void bindClickListeners(PurchasableListingTypeView itemView, ListingTypeCheckedListener checkListener) {
        itemView.setOnClickListener(new ListingTypeClickListener(this, itemView));
        itemView.setOnListingTypeCheckedChangedListener(checkListener);
    }

    /**
     * Collects the types by name in a LinkedHashMap, then flattens them back into a list of
     * one-type sets. For example, input named A, B, A gives the two A types first and then the B
     * type. Same-named types become adjacent.
     */
    private List<PurchasableListingTypeSet> groupByName(List<PurchasableListingType> listingTypes) {
        Map<String, PurchasableListingTypeSet> groupedListingTypes = new LinkedHashMap<>();
        String name;
        for (PurchasableListingType listingType : listingTypes) {
            name = listingType.getName();
            // A name already seen has its type appended to that name's existing set.
            if (groupedListingTypes.containsKey(name)) {
                PurchasableListingTypeSet listingTypeSet = groupedListingTypes.get(name);
                listingTypeSet.add(listingType);
            } else {
                groupedListingTypes.put(name, new PurchasableListingTypeSet(listingType));
            }
        }

        List<PurchasableListingTypeSet> listingTypeSets = new LinkedList<>();
        // Keeps the first-seen order of names; each type ends up in its own set.
        Set<String> keys = groupedListingTypes.keySet();
        PurchasableListingTypeSet ptlSet;
        for (String key : keys) {
            ptlSet = groupedListingTypes.get(key);
            for (PurchasableListingType listingType : ptlSet.list()) {
                listingTypeSets.add(new PurchasableListingTypeSet(listingType));
            }
        }

        return listingTypeSets;
    }

    /**
     * Refreshes every row's enabled and checked state against the selection, then notifies the
     * container's listener. A null container does nothing. A null selection still runs the enable
     * pass for every row.
     */
    protected void applyCheckedStates(PurchasableListingTypeListView container, PurchasableListingType selectedListingType) {
        if (container == null) {
            return;
        }

        PurchasableListingTypeView listingTypeView = null;
        final int countListingTypes = container.getListingTypeCount();
        for (int i = 0; i < countListingTypes; i++) {
            listingTypeView = container.getListingTypeView(i);
            updateListingTypeView(selectedListingType, listingTypeView);
        }
        container.notifyOrderListingTypeChanged();
    }

    /**
     * Enables a row according to its type's availability. It then forces the selected row to be
     * enabled and checked, even when that type is unavailable. Rows matching neither branch keep
     * their earlier checked state.
     */
    protected void updateListingTypeView(PurchasableListingType selectedListingType, PurchasableListingTypeView listingTypeView) {
        PurchasableListingType listingType = listingTypeView.getListingType();
        // This call also draws the row's stored text color and background tint.
        if (listingType.isAvailable()) {
            listingTypeView.setEnabledAdListingTypeView(true);
        } else {
            listingTypeView.setEnabledAdListingTypeView(false);
        }

        // Matches the row's own type via equals and records it as the row's checked type.
        if (selectedListingType != null && selectedListingType.equals(listingType)) {
            listingTypeView.setEnabledAdListingTypeView(true);
            listingTypeView.setChecked(true);
            listingTypeView.setCheckedListingType(listingType);

        } else if (listingTypeView.isTypeChecked(selectedListingType)) {

            // This branch is reached only when the row's options panel contains the selection,
            // which it also selects inside the panel.
            listingTypeView.setEnabledAdListingTypeView(true);
            listingTypeView.setChecked(true);
            listingTypeView.setCheckedListingType(selectedListingType);
            listingTypeView.setCheckedListingTypeSet(selectedListingType);
        }
    }

    /**
     * Both maps are read from AppConfig once, at construction.
     */
    private void loadColorMaps() {
        listingTypeColors = AppConfig.getInstance().getListingTypeColorMap();
        listingTypeTextColors = AppConfig.getInstance().getListingTypeTextColorMap();
    }

    /**
     * Looks up the type's name, falling back to the catch-all key, and resolves the resource id
     * through ContextCompat. The map must contain either the name or the catch-all key.
     */
    private Integer getTextColorFor(PurchasableListingType listingType) {
        Integer listingTypeTextColor;
        if (listingTypeTextColors.containsKey(listingType.getName())) {
            listingTypeTextColor = listingTypeTextColors.get(listingType.getName());
        } else {
            listingTypeTextColor = listingTypeTextColors.get("FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE");
        }
        return ContextCompat.getColor(context, listingTypeTextColor);
    }

    /**
     * Does the same lookup as getTextColorFor, but against the background color map.
     */
    private Integer getColorFor(PurchasableListingType listingType) {
        Integer listingTypeColor;
        if (listingTypeColors.containsKey(listingType.getName())) {
            listingTypeColor = listingTypeColors.get(listingType.getName());
        } else {
            listingTypeColor = listingTypeColors.get("FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE");
        }
        return ContextCompat.getColor(context, listingTypeColor);
    }

    /**
     * Opens the info dialog for one row with the ad id, label, flag and row colors. It is shown
     * through the fragment's activity and fragment manager under a fixed tag.
     */
    void showInfoDialog(int backgroundColor, int textColor, Ad ad, String label, PurchasableListingType listingType, boolean isSingleListingTypeSet) {
        final PromoteListingTypeDialog ptlDialog = PromoteListingTypeDialog.newInstance(ad.getId(), listingType, label, isSingleListingTypeSet, backgroundColor, textColor);
        ptlDialog.show(fragment.getActivity(), fragment.getFragmentManager(), "listing_type_info_dialog");
    }
}
