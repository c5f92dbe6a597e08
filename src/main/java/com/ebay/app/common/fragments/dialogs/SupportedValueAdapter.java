/*
 * Lists SupportedValue entries as radio rows, filtered by a case-insensitive substring match on
 * the localized label. Positions given to getView, getLabel, getValue and getItem index the
 * filtered list, while selectedPosition marks the single row whose radio button is checked.
 */
package com.ebay.app.common.fragments.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * List adapter for SupportedValues
 */
public class SupportedValueAdapter extends FilterableListAdapter<SupportedValue> {

	protected LayoutInflater inflater;
	/**
	 * -1 checks no row.
	 */
	protected int selectedPosition = -1;

	public SupportedValueAdapter(Context context, List<SupportedValue> values) {
		super(values, new SupportedValueFilter());
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Object getLabel(int position) {
		return filteredItems.get(position).localizedLabel;
	}

	public SupportedValue getValue(int position) {
		return filteredItems.get(position);
	}

	/**
	 * Maps a position in the filtered list to the index of the same value in the full list;
	 * negative positions pass through unchanged and a value not found gives 0.
	 */
	public int getFilteredPosition(int position) {
		if (position < 0) return position;
		SupportedValue selected = filteredItems.get(position);
		int i = 0;
		for (SupportedValue item : items) {
			if (item.equals(selected)) {
				return i;
			}
			i++;
		}
		return 0;
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw value field, not the SupportedValue itself.
		return filteredItems.get(position).value;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;

		// Reuses a recycled row when one is given.
		if (view == null) {
			view = inflater.inflate(getLayoutId(), parent, false);
		}

		((RadioButton) view.findViewById(R.id.booleanRadio)).setChecked(position == selectedPosition);
		TextView labelTextView = (TextView) view.findViewById(R.id.radioText);
		bindLabel(labelTextView, position);
		return view;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	protected void bindLabel(TextView labelTextView, int position) {
		ViewUtils.setNameIdText(labelTextView, filteredItems.get(position).localizedLabel, filteredItems.get(position).value);
	}

	protected int getLayoutId() {
		return R.layout.attribute_select_options_list_item;
	}

	static class SupportedValueFilter implements FilterableListAdapter.FilterPredicate<SupportedValue> {

		@Override
		public boolean matches(SupportedValue item, CharSequence filter) {
			// Matches when the lowercased label contains the lowercased filter; for example the
			// label North matches the filter nor.
			return item.localizedLabel.toLowerCase().contains(filter.toString().toLowerCase());
		}

	}
}
