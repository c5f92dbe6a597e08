package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.cache.events.OptionSelectedEvent;
import com.ebay.app.common.models.ad.SupportedValue;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A dialog class that is used for generally selecting one option from a
 * list (e.g. the list of categories or a list of supported values
 * for a list of values category attribute). 
 *
 */
public class OptionSelectDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * A constructor is required by the Android API, but we're using newInstance() anyway.
     */
    public OptionSelectDialog() {
        setStyle(android.app.DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
    }

    // data fields
    private String title;
    /**
     * Stays null when there are no arguments, and in that case the list is not populated.
     */
    private SupportedValue[] items;
    private int selectedIndex;
    
    // ui fields
    private SupportedValueAdapter adapter;

    /**
     * This is functionally a constructor replacement. Anything that needs to be initialized should be passed
     * in here.
     *
     * @param title The title to use for the dialog
     * @param items The items to choose from.
     * @param selectedIndex The index in items that should be pre-selected.
     * @param eventTag stored in the arguments as the listener tag.
     * @return a new instance of OptionSelectDialog
     */
    public static OptionSelectDialog newInstance(String title, SupportedValue[] items, int selectedIndex, String eventTag) {
        // items must not be null because Arrays.asList is called on it. It is copied into an
        // ArrayList so it can be stored as a parcelable list.
        OptionSelectDialog f = new OptionSelectDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelableArrayList("items", new ArrayList<SupportedValue> (Arrays.asList(items)));
        args.putInt("selectedIndex", selectedIndex);
        args.putString("listener", eventTag);
        f.setArguments(args);

        return f;
    }

    //
    // Helper Methods
    //
    
    private void notifyItemSelected(int selectedIndex) {
        // The event carries only the index, not the dialog's title or tag. dismiss is skipped
        // while the activity is not resumed.
        EventBus.getDefault().post(new OptionSelectedEvent(selectedIndex));
        dismiss();
    }

    //
    // Fragment Lifecyle overrides
    //
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(android.app.DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.attribute_select_options_list, container, false);

       // initialize the fields using the data passed to newInstance()
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            ArrayList<SupportedValue> items_l;
            items_l = args.getParcelableArrayList("items");
            if (items_l != null) {
                // Missing items become an empty array, which shows an empty list.
                items = items_l.toArray(new SupportedValue[items_l.size()]);
            } else {
                items = new SupportedValue[0];
            }
            // A missing selectedIndex reads as 0.
            selectedIndex = args.getInt("selectedIndex");
        }
        
        // set title 
        if (title != null) {
            TextView t = (TextView)v.findViewById(R.id.titleBarText);
            t.setText(title);
        } else {
            v.findViewById(R.id.titleBarText).setVisibility(View.GONE);
        }
        
        // populate the list with all the items, and mark the selected one
        
        if (items != null) {
            ListView list = (ListView)v.findViewById(R.id.attrList);
            list.setOnItemClickListener(this);
            
            adapter = new SupportedValueAdapter(getActivity(), new ArrayList<SupportedValue>(Arrays.asList(items)));
            adapter.setSelectedPosition(selectedIndex);
            list.setAdapter(adapter);
        }
        
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped row before the event is sent and the dialog dismissed.
        adapter.setSelectedPosition(position);
        notifyItemSelected(position);
    }

}
