/*
 * Wraps the library date picker so that a chosen date is posted on the EventBus as an
 * AttributeSelectedEvent carrying the caller's view id and position, after which the picker
 * closes.
 */
package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.ebay.app.postAd.events.AttributeSelectedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * This customizes the regular date picker dialog to communicate with the event bus.
 */
public class DatePickerFragment extends DatePickerDialog implements DatePickerDialog.OnDateSetListener {

    public static DatePickerFragment newInstance(int id, int position, int year, int month, int day) {
        DatePickerFragment frag = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("attributePosition", position);
        args.putInt("PostViewID", id);
        frag.setArguments(args);
        // The month passed here is zero-based, as the picker expects.
        frag.initialize((DatePickerDialog.OnDateSetListener) frag, year, month, day);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again here because a fragment recreated by the system does not pass through
        // newInstance.
        setOnDateSetListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // Year, one-based month and day travel in the event's group, child and item slots; picking
        // March arrives as month 2 and is sent as 3.
        EventBus.getDefault().post(
                new AttributeSelectedEvent(getArguments().getInt("PostViewID"), getArguments()
                        .getInt("attributePosition"), year, month + 1, day));
        dismiss();
    }
}
