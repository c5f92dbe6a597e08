/*
 * Rebuilds the attribute list section of an ad details screen from the ad's attribute data.
 * showAttributesList clears the view and decides visibility. It then calls showAttributes, which
 * turns each displayable attribute into a label and value row, with dividers and a closing basic
 * divider. Values start from the first value label and are reformatted by subtype and type.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsAttributes;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeData.AttributeType;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DateFormatter;
import com.ebay.app.common.utils.FormatUtils;
import com.drarotor.android.beta.R;

import java.util.List;

public class AdDetailsAttributesPresenter {
    private AdDetailsAttributes view;
    private String attributeVehicleReportName;// Used to identify the vehicle report attribute

    public AdDetailsAttributesPresenter(AdDetailsAttributes view) {
        this.view = view;
        // Resolved once at construction from the string resources; isDisplayable compares
        // attribute names against it exactly.
        this.attributeVehicleReportName = CoreApplication.getInstance().getString(R.string.VehicleReportAttributeName);
    }

    private boolean isDisplayable(String name) {
        // An attribute without a name is kept, so only the empty-value check in showAttributes can
        // drop it.
        if (name == null) {
            return true;
        }

        // We filter attributes using names because these attributes should not be displayed in the list.
        // NOTE: If more attributes are hidden, this function needs to be updated.
        return !name.matches(".*businesslogourl$") &&
               !name.matches(".*highlight$") &&
               !name.equals(attributeVehicleReportName);
    }

    private void showAttributes(Ad ad) {
        List<AttributeData> attributes = ad.getAttributeDataList();

        for (int i = 0; i < attributes.size(); ++i) {
            AttributeData data = attributes.get(i);
            String name = data.getName();
            String friendlyValue = "";

            // An attribute with no labels keeps the empty string and is skipped below.
            if (data.getAttributeValueLabels().size() > 0) {
                friendlyValue = data.getAttributeValueLabels().get(0);
            }

            if (!isDisplayable(name) || TextUtils.isEmpty(friendlyValue)) {
                continue;
            }

            // Handler range
            AttributeType type = data.getType();
            String subtype = data.getSubType();
            // A range is used only when both ends are present; otherwise the attribute falls
            // through to the type checks. For example, ends 1 and 5 render as "1 - 5", and DATE
            // ends are each formatted first.
            if ("RANGE".equals(subtype) &&
                    data.getRangeStart() != null &&
                    data.getRangeEnd() != null) {
                String start = data.getRangeStart();
                String end = data.getRangeEnd();

                if (type == AttributeType.DATE) {
                    start = FormatUtils.formatDateStrict(start);
                    end = FormatUtils.formatDateStrict(end);
                }

                friendlyValue = String.format("%s - %s", start, end);
            } else if ("MULTI_VALUED".equals(subtype)) {
                // All labels are joined one per line with no trailing newline, so labels Red and
                // Blue give "Red", a newline, then "Blue".
                StringBuilder builder = new StringBuilder("");
                int count = data.getAttributeValueLabels().size();

                for (int j = 0; j < count; ++j) {
                    builder.append(data.getAttributeValueLabels().get(j));
                    if (j != count - 1) {
                        builder.append("\n");
                    }
                }
                friendlyValue = builder.toString();
            } else if (AttributeType.DATETIME.equals(type)) {
                friendlyValue = DateFormatter.convertIsoDateString(friendlyValue);
            }else if (AttributeType.DATE.equals(type)) {
                friendlyValue = FormatUtils.formatDateStrict(friendlyValue);
            } else if (AttributeType.ENUM.equals(type)) {
                // No change.
            }

            view.addAttributeRow(data.getDisplayString(), friendlyValue, type);

            // The divider test uses the position in the full attribute list, not among the rows
            // actually displayed.
            if (i < attributes.size() - 1) {
                view.addDivider();
            }
        }

        view.addBasicDivider();
    }

    public void showAttributesList(Ad ad) {
        // Clearing first keeps repeated calls from stacking old rows above new ones.
        view.removeAllViews();

        // canShowAttributes is evaluated before the null check, so an override can receive a null
        // ad.
        if (!canShowAttributes(ad) || ad == null || ad.getAttributeDataList().size() <= 0) {
            view.setVisibility(View.GONE);
        } else {
            showAttributes(ad);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook for subclasses; this base version allows every ad.
     */
    protected boolean canShowAttributes(Ad ad) {
        return true;
    }
}
