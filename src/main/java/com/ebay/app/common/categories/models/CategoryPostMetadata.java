/*
 * Holds the posting rules of one category as fields that only the nested Builder writes; the outer
 * class has getters but no setters. The Builder fills a single private instance, and build returns
 * a clone of it, so each built object has its own lists and later Builder calls do not change it.
 * Fields the Builder never sets keep their defaults: empty lists, "unsupported" for every support
 * flag, and -1 for the lengths and digit counts.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What posting an ad in a category needs: its attributes, the ad and price types offered, the
 * title and description lengths, and for each contact and address field whether it is "required",
 * "optional" or "unsupported". Made with the {@link Builder}; the cache hands out clones.
 */
public class CategoryPostMetadata implements Cloneable {
    /**
     * In isAdTypeSupported and isPriceTypeSupported, any value other than this exact string,
     * including null, counts as supported.
     */
    static final String UNSUPPORTED = "unsupported";
    static final String REQUIRED = "required";

    private List<AttributeData> attributesList = new ArrayList<>();
    private List<SupportedValue> adTypes = new ArrayList<>();
    private String adTypeSupported = UNSUPPORTED;
    private String addressSupported = UNSUPPORTED;
    private String streetSupported = UNSUPPORTED;
    private String zipSupported = UNSUPPORTED;
    private String fullAddressSupported = UNSUPPORTED;
    private String emailSupported = UNSUPPORTED;
    private String phoneSupported = UNSUPPORTED;
    private String posterContactNameSupported = UNSUPPORTED;
    /**
     * -1 stays until the Builder sets a length, and the getters return it unchanged, so callers
     * see -1 when it was never set.
     */
    private int minTitleLength = -1;
    private int maxTitleLength = -1;
    private int minDescriptionLength = -1;
    private int maxDescriptionLength = -1;
    private List<SupportedValue> priceTypes = new ArrayList<>();
    private String priceTypeSupported = UNSUPPORTED;
    private int integerDigits = -1;
    private int fractionDigits = -1;
    private List<SupportedValue> priceFrequency = new ArrayList<>();
    private String priceFrequencySupported = UNSUPPORTED;
    /**
     * The only field that defaults to null; it stays null unless the Builder sets it, and hashCode
     * still includes it.
     */
    private PolicyRequired policyRequired = null;

    /**
     * Returns the list held by this object rather than a copy, so changes made by the caller show
     * in this metadata.
     */
    public List<AttributeData> getAttributesList() {
        return attributesList;
    }

    public List<SupportedValue> getAdTypes() {
        return adTypes;
    }

    public String getFullAddressSupported() {
        return fullAddressSupported;
    }

    public String getPhoneSupported() {
        return phoneSupported;
    }

    public String getPosterContactNameSupported() {
        return posterContactNameSupported;
    }

    public int getMinTitleLength() {
        return minTitleLength;
    }

    public int getMaxTitleLength() {
        return maxTitleLength;
    }

    public int getMinDescriptionLength() {
        return minDescriptionLength;
    }

    public int getMaxDescriptionLength() {
        return maxDescriptionLength;
    }

    public List<SupportedValue> getPriceTypes() {
        return priceTypes;
    }

    public List<SupportedValue> getPriceFrequency() {
        return priceFrequency;
    }

    public String getPriceFrequencySupported() {
        return priceFrequencySupported;
    }

    /**
     * Null counts as supported here, because only the exact string "unsupported" is rejected;
     * "optional" and "required" both give true.
     */
    public boolean isAdTypeSupported() {
        return !UNSUPPORTED.equals(adTypeSupported);
    }

    public boolean isPriceTypeSupported() {
        return !UNSUPPORTED.equals(priceTypeSupported);
    }

    /**
     * Unlike isPriceTypeSupported, only "required" gives true, so "optional" counts as supported
     * but not required.
     */
    public boolean isPriceTypeRequired() {
        return REQUIRED.equals(priceTypeSupported);
    }

    /**
     * A copy with its own lists (of the same attributes and values).
     */
    @Override
    public CategoryPostMetadata clone() {
        // super.clone copies every field; the four lists are then replaced by new ArrayLists
        // holding the same elements. Adding or removing on the copy leaves the source alone, but
        // changing an element inside shows in both.
        try {
            CategoryPostMetadata copy = (CategoryPostMetadata) super.clone();
            copy.attributesList = new ArrayList<>(attributesList);
            copy.adTypes = new ArrayList<>(adTypes);
            copy.priceTypes = new ArrayList<>(priceTypes);
            copy.priceFrequency = new ArrayList<>(priceFrequency);
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here and this branch
            // is not reached.
            throw new AssertionError(e);
        }
    }

    @Override
    public int hashCode() {
        // Combines all 21 fields in a fixed order; ints are boxed and lists hash by their
        // elements, so two objects with equal field contents give the same hash.
        return Arrays.hashCode(new Object[]{attributesList, adTypes, adTypeSupported, addressSupported, streetSupported, zipSupported, fullAddressSupported, emailSupported, phoneSupported, posterContactNameSupported, minTitleLength, maxTitleLength, minDescriptionLength, maxDescriptionLength, priceTypes, priceTypeSupported, integerDigits, fractionDigits, priceFrequency, priceFrequencySupported, policyRequired});
    }

    /**
     * One Builder can build many times; each build clones the same working instance, so values set
     * before one build carry into the next.
     */
    public static class Builder {
        private final CategoryPostMetadata metadata = new CategoryPostMetadata();

        /**
         * A null list is ignored, and the empty default or the last list set stays. The list given
         * is stored as it is, not copied, until build copies it.
         */
        public Builder setAttributesList(List<AttributeData> attributesList) {
            if (attributesList != null) {
                metadata.attributesList = attributesList;
            }
            return this;
        }

        public Builder setAdTypes(List<SupportedValue> adTypes) {
            if (adTypes != null) {
                metadata.adTypes = adTypes;
            }
            return this;
        }

        /**
         * Unlike the list setters, this stores null, which isAdTypeSupported then counts as
         * supported.
         */
        public Builder setAdTypeSupported(String adTypeSupported) {
            metadata.adTypeSupported = adTypeSupported;
            return this;
        }

        public Builder setAddressSupported(String addressSupported) {
            metadata.addressSupported = addressSupported;
            return this;
        }

        public Builder setStreetSupported(String streetSupported) {
            metadata.streetSupported = streetSupported;
            return this;
        }

        public Builder setZipSupported(String zipSupported) {
            metadata.zipSupported = zipSupported;
            return this;
        }

        public Builder setFullAddressSupported(String fullAddressSupported) {
            metadata.fullAddressSupported = fullAddressSupported;
            return this;
        }

        public Builder setEmailSupported(String emailSupported) {
            metadata.emailSupported = emailSupported;
            return this;
        }

        public Builder setPhoneSupported(String phoneSupported) {
            metadata.phoneSupported = phoneSupported;
            return this;
        }

        public Builder setPosterContactNameSupported(String posterContactNameSupported) {
            metadata.posterContactNameSupported = posterContactNameSupported;
            return this;
        }

        public Builder setMinTitleLength(int minTitleLength) {
            metadata.minTitleLength = minTitleLength;
            return this;
        }

        public Builder setMaxTitleLength(int maxTitleLength) {
            metadata.maxTitleLength = maxTitleLength;
            return this;
        }

        public Builder setMinDescriptionLength(int minDescriptionLength) {
            metadata.minDescriptionLength = minDescriptionLength;
            return this;
        }

        public Builder setMaxDescriptionLength(int maxDescriptionLength) {
            metadata.maxDescriptionLength = maxDescriptionLength;
            return this;
        }

        /**
         * Follows the same null rule as setAttributesList.
         */
        public Builder setPriceTypes(List<SupportedValue> priceTypes) {
            if (priceTypes != null) {
                metadata.priceTypes = priceTypes;
            }
            return this;
        }

        public Builder setPriceTypeSupported(String priceTypeSupported) {
            metadata.priceTypeSupported = priceTypeSupported;
            return this;
        }

        public Builder setIntegerDigits(int integerDigits) {
            metadata.integerDigits = integerDigits;
            return this;
        }

        public Builder setFractionDigits(int fractionDigits) {
            metadata.fractionDigits = fractionDigits;
            return this;
        }

        public Builder setPriceFrequency(List<SupportedValue> priceFrequency) {
            if (priceFrequency != null) {
                metadata.priceFrequency = priceFrequency;
            }
            return this;
        }

        public Builder setPriceFrequencySupported(String priceFrequencySupported) {
            metadata.priceFrequencySupported = priceFrequencySupported;
            return this;
        }

        public Builder setPolicyRequired(PolicyRequired policyRequired) {
            metadata.policyRequired = policyRequired;
            return this;
        }

        /**
         * The clone gives the result its own lists, so a caller who later changes a list passed to
         * a setter does not change this result, though the next build would see the change.
         */
        public CategoryPostMetadata build() {
            return metadata.clone();
        }
    }
}
