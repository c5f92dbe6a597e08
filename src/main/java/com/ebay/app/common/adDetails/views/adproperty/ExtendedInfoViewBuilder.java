/*
 * Builds ad details views from ad data through a PropertyViewFactory. addExtendedInfos fills a
 * list with clickable ExtendedInfo labels. buildGroup turns a RawAdPropertyGroup tree into nested
 * AdPropertyGroupViews by recursing through fillGroup and buildGroupWithoutExpansion, down to
 * AdPropertyView and AdPropertyValueView rows. The isFirstGroup flag decides whether the top group
 * shows a title and whether its first subgroup starts expanded.
 */
package com.ebay.app.common.adDetails.views.adproperty;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.extendedInfo.AdPropertyValue;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;

import java.util.List;

public class ExtendedInfoViewBuilder {
	private PropertyViewFactory factory;

	public ExtendedInfoViewBuilder(Context context) {
		this(new PropertyViewFactory(context));
	}

	/**
	 * Clears the parent first, so repeated calls replace the labels rather than append to them.
	 * Each label is followed by a divider, including the last, and an empty list leaves the parent
	 * empty.
	 */
	public void addExtendedInfos(LinearLayout parent, List<ExtendedInfo> extendedInfoList, OnExtendedInfoSelectedListener listener){
        	
		parent.removeAllViews();
        	for (ExtendedInfo info : extendedInfoList) {
            		addInfoLabel(parent, info, new ExtendedInfoItemClickListener(this, listener, info));
			addDivider(parent);
		}
	}

	protected ExtendedInfoViewBuilder(PropertyViewFactory factory) {
       		
		this.factory = factory;
    	}

    	private void addInfoLabel(LinearLayout parent, ExtendedInfo info, View.OnClickListener listener){
        	ExtendedInfoLabelView label = factory.createLabelView();
        	label.setText(info.getName());
        	label.setOnClickListener(listener);
		parent.addView(label);	
    	}

   	private void addDivider(LinearLayout parent) { 
        	parent.addView(factory.createDivider(parent));
	}
    	
	public AdPropertyGroupView buildGroup(RawAdPropertyGroup group, boolean isFirstGroup, AdPropertyGroupView.OnGroupViewClickListener groupViewClickListener) {
       		
		AdPropertyGroupView groupView = factory.createGroupView();
        	groupView.setOnGroupViewClickListener(groupViewClickListener);
        	fillGroup(groupView, group, isFirstGroup, groupViewClickListener);
       	 
		return groupView;
    	}

    	/**
    	 * Used for subgroups: the view gets no listener here, since fillGroup sets it after
    	 * building, and it is filled as a non-first group, so it ends collapsed with its title
    	 * shown.
    	 */
    	public AdPropertyGroupView buildGroupWithoutExpansion(RawAdPropertyGroup group, AdPropertyGroupView.OnGroupViewClickListener groupViewClickListener) {
       		
		AdPropertyGroupView groupView = factory.createGroupView();
        	fillGroup(groupView, group, false, groupViewClickListener);
    	   	
		return groupView;
    	}

	public AdPropertyView buildProperty(RawAdProperty property) {
      		
		AdPropertyView propertyView = factory.createPropertyView();
        	fillProperty(propertyView, property);
    	   	
		return propertyView;
    	}

	/**
	 * Example: a first group with two subgroups and three properties gets, in order, a divider,
	 * subgroup one expanded, subgroup two collapsed, a divider and the three property views, with
	 * its title hidden. Passed as non-first, the same group gets both subgroups collapsed, a
	 * trailing divider, its title shown, and is itself collapsed.
	 */
	private void fillGroup(AdPropertyGroupView groupView, RawAdPropertyGroup group, boolean isFirstGroup, AdPropertyGroupView.OnGroupViewClickListener clickListener) {
       		
		groupView.setTitle(group.getLocalizedLabel());
        	groupView.clearContent();
        	
		if (group.getPropertyGroups().isEmpty() && group.getProperties().isEmpty()) {
            		
			// A group with neither subgroups nor properties is hidden and gets no dividers or
			// title handling.
			groupView.setVisibility(View.GONE);
			
		} else {

            		// Add page subgroups
            		if (!group.getPropertyGroups().isEmpty()) {
                		
				groupView.addDivider(factory);
                		for (int index = 0; index < group.getPropertyGroups().size(); index++) {
                    			
					RawAdPropertyGroup subgroup = group.getPropertyGroups().get(index);
                    			AdPropertyGroupView subgroupView = buildGroupWithoutExpansion(subgroup, clickListener);
                    			subgroupView.setOnGroupViewClickListener(clickListener);
                    			subgroupView.showTitleContainer();
                    			// This must come after buildGroupWithoutExpansion, because its
                    			// fillGroup call ends by collapsing the subgroup and would undo an
                    			// earlier expand.
                    			if (isFirstGroup && index == 0) {
                        			
						subgroupView.expand();
                    			}
					groupView.addContent(subgroupView);
               	 		}
			}

			// Add page properties.

            		if (!group.getProperties().isEmpty()) {
                		
				groupView.addDivider(factory);
                		for (RawAdProperty property : group.getProperties()) {
                    			
					// Properties without values are still added; fillProperty has already set them
					// to GONE.
					AdPropertyView propertyView = buildProperty(property);
                    			
					if (propertyView != null) {
                        	
						groupView.addContent(propertyView);
                    }
                }
            }

            // hideTitleContainer leaves the content area's visibility as it was, while every other
            // group ends collapsed.
            if (isFirstGroup) {
                groupView.hideTitleContainer();
            } else {
                groupView.showTitleContainer();
				if (!group.getPropertyGroups().isEmpty() || !group.getProperties().isEmpty()) {
                	groupView.addDivider(factory);
            	}
                groupView.collapse();
            }
	    }
    }

	/**
	 * Example: one value gives a single row with the property label and the value label; two
	 * values such as Red and Blue hide that row and add two value rows.
	 */
	private void fillProperty(AdPropertyView propertyView, RawAdProperty property) {
       		
		List<AdPropertyValue> values = property.getValues();
        	propertyView.clearValues();
        	
		if (values.isEmpty()) {
           		
			propertyView.setVisibility(View.GONE);
        	} else {
          		
			propertyView.setVisibility(View.VISIBLE);
            	
			if (values.size() == 1) {
				AdPropertyValue adPropertyValue = values.get(0);
				propertyView.showSingleValue(property.getLocalizedLabel(), adPropertyValue.getLocalizedLabel());
			} else {
                		propertyView.showValuesArea();

				for (AdPropertyValue propertyValue : values) {
                    			AdPropertyValueView propertyValueView = buildPropertyValue(propertyValue);
                    			propertyView.addValueView(propertyValueView);
                		}
            		}
		}
	}
	
	public AdPropertyValueView buildPropertyValue(AdPropertyValue value)
    {
        AdPropertyValueView valueView = factory.createValueView();
		valueView.setText(value.getLocalizedLabel());
        return valueView;
    }
}
