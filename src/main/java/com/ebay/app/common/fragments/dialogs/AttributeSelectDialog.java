package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.postAd.events.AttributePositionEvent;
import com.ebay.app.search.widgets.QuickFilterEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one option of an attribute of the post form. The list can be searched; the chosen option
 * goes back to the attribute section as an {@link AttributePositionEvent}.
 */
public class AttributeSelectDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /** The selected row in the current (filtered) list, or -1. */
    int selectedIndex = -1;
    SupportedValueAdapter adapter;
    View noResultsView;

    public AttributeSelectDialog() {
        setStyle(android.app.DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
    }

    /**
     * @param viewId the id of the attribute section that receives the choice
     * @param attributeIndex the position of the attribute in attributes
     * @param alwaysSearchable shows the search field even for short option lists
     * @param title the dialog title; null uses the attribute's label
     * @param attributes the attributes of the form
     * @param listenerTag stored in the arguments as the listener tag
     */
    public static AttributeSelectDialog newInstance(int viewId, int attributeIndex, boolean alwaysSearchable, String title,
                                                    List<AttributeData> attributes, String listenerTag) {
        AttributeSelectDialog dialog = new AttributeSelectDialog();
        Bundle args = new Bundle();
        args.putInt("PostViewID", viewId);
        args.putInt("attributeIndex", attributeIndex);
        args.putBoolean("alwaysSearchable", alwaysSearchable);
        args.putString("title", title);
        args.putParcelableArrayList("objectList", new ArrayList<>(attributes));
        args.putString("listener", listenerTag);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attribute_select_dialog, container, false);
        Bundle args = getArguments();
        List<AttributeData> attributes = args.getParcelableArrayList("objectList");
        AttributeData attribute = attributes.get(args.getInt("attributeIndex"));
        List<SupportedValue> options = attribute.getOptionsList();

        String title = args.getString("title");
        ((TextView) view.findViewById(R.id.titleBarText)).setText(title != null ? title : attribute.getDisplayString());

        adapter = new SupportedValueAdapter(getActivity(), options);
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).value.equals(attribute.getSelectedOption())) {
                selectedIndex = i;
            }
        }
        adapter.setSelectedPosition(selectedIndex);
        ListView list = (ListView) view.findViewById(R.id.attrList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        noResultsView = view.findViewById(R.id.no_results_text);
        QuickFilterEditText searchEditText = (QuickFilterEditText) view.findViewById(R.id.attributeSelectSearchEditText);
        int threshold = AppConfig.getInstance().getAttributeSearchThreshold();
        if (args.getBoolean("alwaysSearchable") || (threshold > 0 && threshold <= options.size())) {
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.addTextWatcher(new SearchTextWatcher(this, searchEditText));
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        adapter.setSelectedPosition(position);
        EventBus.getDefault().post(new AttributePositionEvent(getArguments().getInt("PostViewID"),
                getArguments().getInt("attributeIndex"), adapter.getFilteredPosition(position)));
        dismiss();
    }
}
