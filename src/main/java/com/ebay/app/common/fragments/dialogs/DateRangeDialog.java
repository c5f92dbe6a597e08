/*
 * Lets the user pick a start and an end date and posts them as an AttributeRangeEvent when Done is
 * pressed. Tapping either date opens a DatePickerFragment tagged with this dialog's id and a
 * position, 0 for start and 1 for end. The picked date comes back on the EventBus and replaces
 * that end of the range. Months are stored one-based and converted only at the picker and Calendar
 * boundaries. Done is enabled only while the range is valid, and events are received only between
 * onStart and onStop.
 */
package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.postAd.events.AttributeRangeEvent;
import com.ebay.app.postAd.events.AttributeSelectedEvent;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;

/**
 * Dialog for picking a start and an end date.
 */
public class DateRangeDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button doneButton;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * The range fields start from the arguments and change only through onEvent.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private String title;

    /**
     * Posts the range with a flag that is true when the range is invalid, then closes.
     */
    private void submit() {
        int attrPos = getArguments().getInt("attributePosition");
        EventBus.getDefault().post(
                new AttributeRangeEvent(getArguments().getInt("PostViewID"), attrPos, 
                        startYear, startMonth, startDay, endYear, endMonth, endDay, !isRangeValid()));
                dismiss();
    }
    
    /**
     * Start and end keep the current time of day and are created after now, so a date of today
     * counts as not earlier than now. Valid means neither date is in the past and end is not
     * before start: a start two days ahead with an end one day ahead fails, while both set to
     * today passes.
     */
    private boolean isRangeValid() {
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        
        start.set(Calendar.YEAR, startYear);
        // Calendar months are zero-based, while the fields hold 1 to 12.
        start.set(Calendar.MONTH, startMonth - 1);
        start.set(Calendar.DAY_OF_MONTH, startDay);
        
        end.set(Calendar.YEAR, endYear);
        end.set(Calendar.MONTH, endMonth - 1);
        end.set(Calendar.DAY_OF_MONTH, endDay);
        
        return start.compareTo(now) >= 0 && end.compareTo(now) >= 0 && end.compareTo(start) >= 0;
    }
    
    public static DateRangeDialog newInstance(int viewId, String title, int position, int startYear, int startMonth, int startDay, 
            int endYear, int endMonth, int endDay) {
        // Months are one-based here; viewId is stored as "PostViewID" and sent back in the range
        // event.
        DateRangeDialog dialog = new DateRangeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("attributePosition", position);
        bundle.putString("title", title);
        bundle.putInt("start_year", startYear);
        bundle.putInt("start_month", startMonth);
        bundle.putInt("start_day", startDay);
        bundle.putInt("end_year", endYear);
        bundle.putInt("end_month", endMonth);
        bundle.putInt("end_day", endDay);
        bundle.putInt("PostViewID", viewId);
        dialog.setArguments(bundle);
        return dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done) {
            submit();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.start_date_layout) {
            showDatePicker(0, startYear, startMonth - 1, startDay); // 0 based
        } else if (v.getId() == R.id.end_date_layout) {
            showDatePicker(1, endYear, endMonth - 1, endDay); // 0 based
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
        
        // Reads the title and the initial range from the arguments set in newInstance.
        Bundle bundle = getArguments();

        title = bundle.getString("title");
        
        startYear = bundle.getInt("start_year");
        startMonth = bundle.getInt("start_month");
        startDay = bundle.getInt("start_day");
        endYear = bundle.getInt("end_year");
        endMonth = bundle.getInt("end_month");
        endDay = bundle.getInt("end_day");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.date_range_dialog, container, false);
        
        ((TextView) inflatedView.findViewById(R.id.title)).setText(title);
        
        LinearLayout startDateLayout = (LinearLayout) inflatedView.findViewById(R.id.start_date_layout);
        startDateView = (TextView) inflatedView.findViewById(R.id.start_date_value);
        startDateLayout.setOnClickListener(this);
        
        LinearLayout endDateLayout = (LinearLayout) inflatedView.findViewById(R.id.end_date_layout);
        endDateView = (TextView) inflatedView.findViewById(R.id.end_date_value);
        endDateLayout.setOnClickListener(this);
        
        doneButton = (Button) inflatedView.findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        doneButton.setAllCaps(true);
        Button cancelButton = (Button) inflatedView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setAllCaps(true);
       
        // Pretty format the date's.
        String startDate = FormatUtils.formatDateFromParts(startYear, startMonth, startDay);
        String endDate = FormatUtils.formatDateFromParts(endYear, endMonth, endDay);
        startDateView.setText(startDate);
        startDateView.setAllCaps(true);
        endDateView.setText(endDate);
        endDateView.setAllCaps(true);
        
        // Done starts disabled when the initial range is already invalid.
        doneButton.setEnabled(isRangeValid());
        
        return inflatedView;
    }
    
    @Subscribe
    public void onEvent(AttributeSelectedEvent event) {
        // Only events from pickers opened by this dialog match, since showDatePicker passes
        // getId() as the view id.
        if (event.getViewId() == getId()) {
            // A date was picked in our date picker, so update the start or end date.
            int pos = event.getAttributePos();
            // The picker puts year, month and day in the group, child and item slots, with the
            // month already one-based.
            int y = event.getGroupPosition();
            int m = event.getChildPosition();
            int d = event.getItemPosition();
            
            TextView view = null;
            // Position 0 updates the start and position 1 the end; any other position changes no
            // field but still re-checks Done.
            if (pos == 0) {
                startYear = y;
                startMonth = m;
                startDay = d;
                view = startDateView;
            } else if (pos == 1) {
                endYear = y;
                endMonth = m;
                endDay = d;
                view = endDateView;
            }
            
            String date = FormatUtils.formatDateFromParts(y, m, d);
            if (view != null) {
                view.setText(date);
                view.setAllCaps(true);
            }

            doneButton.setEnabled(isRangeValid());

        } 
    }

    @Override
    public void onStart() {
        // Registered only while started, so an event posted while this dialog is stopped is not
        // received.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    
    /**
     * month must already be zero-based; the picker is shown with its class name as the tag.
     */
    private void showDatePicker(int position, int year, int month, int day) {
        DialogFragment picker = DatePickerFragment.newInstance(getId(), position, year, month, day);
        picker.show(getFragmentManager(), picker.getClass().getName());
    }

}
