/*
 * Builds the copy of an ad that the preview screen shows. buildPreview calls makeCopy and stamps
 * the copy with the signed-in user id and the preview, loaded and inactive flags. It then runs the
 * three helpers on that copy in turn: the price type is cleared when the price counts as zero,
 * city and coordinates are filled from the cached location, and each attribute gets a display
 * label. Every setter in this class acts on the object that makeCopy returns, not on the ad that
 * was passed in.
 */
package com.ebay.app.postAd;

import android.content.Context;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import java.text.NumberFormat;

public class AdPreviewBuilder {
    private Context context;

    public AdPreviewBuilder(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * When the cached location has an L1 value, the city becomes that location's name and the
     * state keeps its copied value; otherwise both are nulled.
     */
    private void fillLocation(Ad ad) {
        String latitude;
        String longitude;

        // Fill in the location name.
        Location location = LocationCache.getInstance().getLocation(ad.getLocationId());
        if (location.getL1OrNull() != null) {
            ad.setAddressCity(location.getName());
        } else {
            // Clear the city and state.
            ad.setAddressCity(null);
            ad.setAddressState(null);
        }

        //Fill the longitude and latitude for ad location
        latitude= ad.getAddressLatitude();
        longitude= ad.getAddressLongitude();
        // Only a null or empty coordinate is replaced by the location's. For example, latitude ""
        // becomes String.valueOf(location.getLatitude()), while a user-entered "51.5" is kept.
        if(latitude == null || latitude.isEmpty()) {
            ad.setAddressLatitude(String.valueOf(location.getLatitude()));
        } else {
            ad.setAddressLatitude(latitude);
        }
        if(longitude ==null || longitude.isEmpty()) {
            ad.setAddressLongitude(String.valueOf(location.getLongitude()));
        } else {
            ad.setAddressLongitude(longitude);
        }
    }

    /**
     * Only the "SPECIFIED_AMOUNT" price type changes, and it becomes an empty string when the ad
     * says its price should count as zero; any other price type is left as it is.
     */
    private void clearZeroPriceType(Ad ad) {
        if ("SPECIFIED_AMOUNT".equals(ad.getPriceType())) {
            if (ad.priceValueShouldBeConsideredZero()) {
                ad.setPriceType("");
            }
        }
    }

    /**
     * For each attribute, the selected option is kept as the value and a display label is derived
     * from it by type; both go to setAttributeValueAndLabelForPreview. A null selection gives a
     * null label.
     */
    private void formatAttributeValues(Ad ad) {
        for (AttributeData attribute : ad.getAttributeDataList()) {
            String display;
            String value = attribute.getSelectedOption();
            if (value != null) {
                switch (attribute.getType()) {
                    case ENUM:
                        display = value;
                        // The Required and Optional placeholder strings, and the empty string, are
                        // shown as they are. Any other value is swapped for the localizedLabel of
                        // the option with the same value. The loop does not stop at a match, so
                        // the last match wins, and the raw value stays when nothing matches.
                        if(!value.equals(context.getResources().getString(R.string.Required)) &&
                                !value.equals(context.getResources().getString(R.string.Optional)) &&
                                !value.isEmpty()) {
                            if (attribute.getOptionsList() != null) {
                                for (SupportedValue option : attribute.getOptionsList()) {
                                    if (value.equals(option.value)) {
                                        display = option.localizedLabel;
                                    }
                                }
                            }
                        }
                        break;
                    case STRING:
                    case LONG:
                    case SHORT:
                    case INTEGER:
                    case DECIMAL:
                    case FLOAT:
                        // Only a non-empty INTEGER attribute whose name equals the carKms string,
                        // ignoring case, is reformatted with the default-locale NumberFormat. For
                        // example, "120000" shows as "120,000" in an English locale.
                        // Double.valueOf throws NumberFormatException on text that is not numeric.
                        if (!value.isEmpty() && attribute.getType() == AttributeData.AttributeType.INTEGER && attribute.getName().equalsIgnoreCase(context.getString(R.string.carKms))) {
                            NumberFormat format = NumberFormat.getInstance();
                            display = format.format(Double.valueOf(value));
                        } else {
                            display = value;
                        }

                        break;
                    case RANGE:
                        // A range is stored as "min,max", so "100,200" is shown as "100 - 200".
                        display = value.replace(",", " - ");
                        break;
                    case DATE:
                        if(attribute.getPreviewDateDisplayData() != null){
                            display = attribute.getPreviewDateDisplayData();
                        } else {
                            display = value;
                        }
                        break;
                    default:
                        display = value;
                        break;
                }
            } else {
                display = value;
            }

            attribute.setAttributeValueAndLabelForPreview(value, display);
        }
    }

    /**
     * The category name is looked up from CategoryCache by the copy's category id after the
     * location step.
     */
    public Ad buildPreview(Ad ad) {
        Ad previewAd = ad.makeCopy();
        previewAd.setUserId(UserAccountManager.getInstance().getUserId());
        previewAd.setDetailsLoaded(true);
        previewAd.setPreviewAd(true);

        clearZeroPriceType(previewAd);
        fillLocation(previewAd);
        previewAd.setCategoryName(CategoryCache.getInstance().getCategory(previewAd.getCategoryId()).getName());
        previewAd.setActive(false);

        formatAttributeValues(previewAd);
        return previewAd;
    }
}
