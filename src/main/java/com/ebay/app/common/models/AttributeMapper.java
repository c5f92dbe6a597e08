/*
 * Converts raw API attribute records into AttributeData models for ads, category metadata and
 * search metadata. Each public entry point funnels into one private list mapper. That mapper drops
 * names excluded by the app config, maps each remaining record, and folds records that share a
 * name into the first one, so the list keeps first-appearance order. Per-record mapping copies the
 * descriptive fields and derives the post and search flags from the write and search strings. It
 * builds the selected option and value lists from the value elements, and attaches
 * dependent-option data through the injected DependentAttributeMapper.
 */
package com.ebay.app.common.models;

import android.text.TextUtils;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.raw.RawAttributeList;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.search.models.SearchMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttributeMapper implements ModelMapper<List<AttributeData>, RawAttributeList> {
  /**
   * Compared case-insensitively with the raw write and search strings; any other value, including
   * null, counts as neither required nor unsupported.
   */
  static final String REQUIRED = "required";
  static final String UNSUPPORTED = "unsupported";

  private AppConfig mAppConfig;
  private DependentAttributeMapper mDependentAttributeMapper;

  public AttributeMapper(AppConfig appConfig, DependentAttributeMapper dependentAttributeMapper){
      mAppConfig = appConfig;
      mDependentAttributeMapper = dependentAttributeMapper;
  }

  /**
   * Uses the shared AppConfig singleton and a fresh DependentAttributeMapper; the two-argument
   * constructor lets callers supply both instead.
   */
  public AttributeMapper(){
    this(AppConfig.getInstance(), new DependentAttributeMapper());
  }

  @Override
  public List<AttributeData> mapFromRaw(RawAttributeList source) {
    // A null source or a null attribute list yields an empty list rather than null.
    List<AttributeData> attributeDataList = new ArrayList<>();
    if (source != null && source.mAttributes != null) {
      attributeDataList = map(source.mAttributes);
    }
    return attributeDataList;
  }

  public List<AttributeData> map(RawMetaData data) {
    return map(data.attributesList, data.dependentAttributes);
  }

  public List<AttributeData> map(SearchMetaData searchMetaData) {
    return map(searchMetaData.attributesList, searchMetaData.dependentAttributes);
  }

  public List<AttributeData> map(List<RawCapiAttribute> rawCapiAttributeList){
      // With no dependent attributes passed, no item gets dependent-option data attached.
      return map(rawCapiAttributeList, null);
  }

  /**
   * Duplicates are found by exact name through the HashMap, while the returned list keeps
   * first-seen order. A later duplicate never appears in the list and can only supply a selection
   * through mergeAttributes. Example: records make (no value) and make (value ford) give one entry
   * make with selected option ford.
   */
  private List<AttributeData> map(List<RawCapiAttribute> rawCapiAttributeList, List<RawDependentAttribute> rawDependentAttributes){

    List<AttributeData> list = new ArrayList<>();

    if (rawCapiAttributeList != null) {
      Map<String, AttributeData> attributeMap = new HashMap<>();
      AttributeData temp;
      for (RawCapiAttribute raw : rawCapiAttributeList) {
        // Filtered records are skipped before mapping, so they never take part in merging either.
        if(!isFiltered(raw)) {
          temp = map(raw, rawDependentAttributes);
          if (attributeMap.containsKey(temp.getName())) {
            mergeAttributes(attributeMap.get(temp.getName()), temp);
          } else {
            attributeMap.put(temp.getName(), temp);
            list.add(temp);
          }

        }
      }
    }
    return list;
  }

  private void AddDSVIfNeeded(AttributeData output, List<RawDependentAttribute> rawDependentAttributeList){
    if(rawDependentAttributeList != null){
      for(RawDependentAttribute rdAttrib : rawDependentAttributeList) {
        // Each dependent entry whose dependentName matches this name, ignoring case, is mapped; if
        // several match, the last one's data is what stays set.
        if(rdAttrib.dependentName.equalsIgnoreCase(output.getName())){
          output.setDependentAttributeData(mDependentAttributeMapper.map(rdAttrib));
        }
      }
    }
  }

  /**
   * Merge two attributes with the same name: if the destination has no selected option,
   * the selection and values of the source are copied into it.
   */
  private void mergeAttributes(AttributeData dest, AttributeData source){
    // Only an empty destination is filled, so the first non-empty selection among same-named
    // records wins and later ones are ignored.
    if(TextUtils.isEmpty(dest.getSelectedOption()) && !TextUtils.isEmpty(source.getSelectedOption())) {
      dest.setSelectedOption(source.getSelectedOption());
      dest.setAttributeValueLabels(source.getAttributeValueLabels());
      dest.setAttributeValues(source.getAttributeValues());
    }
  }

  /**
   * Determines filtered attributes. The exclusion list comes from the app config.
   */
  private boolean isFiltered(RawCapiAttribute raw){
    // The exclusion list is fetched once per record, and matching uses List.contains, so it is
    // exact and case-sensitive.
    List<String> excludedNames = mAppConfig.getExcludedAttributeNames();
    return excludedNames != null && !excludedNames.isEmpty() && excludedNames.contains(raw.name);
  }

  AttributeData map(RawCapiAttribute rawCapiAttribute, List<RawDependentAttribute> rawDependentAttributes) {

    AttributeData attributeData = new AttributeData();
    attributeData.setName(rawCapiAttribute.name);
    attributeData.setType(rawCapiAttribute.type);
    attributeData.setSubType(rawCapiAttribute.subType);
    attributeData.setDisplayString(rawCapiAttribute.localizedLabel);
    attributeData.setSearchStyle(rawCapiAttribute.searchStyle);
    attributeData.setRequiredToPost(REQUIRED.equalsIgnoreCase(rawCapiAttribute.write));

    // Required and unsupported are separate checks, so a write value of required still counts as
    // supported in post.
    attributeData.setSupportedInPost(!UNSUPPORTED.equalsIgnoreCase(rawCapiAttribute.write));
    attributeData.setSupportedInSearch(!UNSUPPORTED.equalsIgnoreCase(rawCapiAttribute.search));

    // The selection comes from the raw element values, before the empty-value filtering below, so
    // it can differ from what ends up in the values list.
    attributeData.setSelectedOption(getValue(rawCapiAttribute));

    String parent = rawCapiAttribute.parentName;
    if (parent != null) {
      attributeData.setDependentParent(parent);
    }

    attributeData.setOptionsList(rawCapiAttribute.supportedValues);

    // If an attribute has a selection list then its UI type is enum.
    if (mAppConfig.useEnumTypeForSupportedValues() && rawCapiAttribute.supportedValues != null && rawCapiAttribute.supportedValues.size() > 0) {
      attributeData.setType(AttributeData.AttributeType.ENUM);
    }

    List<String> attributeValueLabelsList = new ArrayList<>();
    List<String> attributeValuesList = new ArrayList<>();
    if (rawCapiAttribute.mValueElements != null) {
      for (RawCapiAttribute.ValueElement element : rawCapiAttribute.mValueElements) {
        // A label falls back to the element's value when there is no localized label, and an
        // element with neither adds nothing. Values skip empty entries independently, so the two
        // lists need not line up by index. Example: elements (Red, r) and (empty, x) give labels
        // [Red, x] and values [r, x].
        if (!TextUtils.isEmpty(element.localizedLabel)) {
          attributeValueLabelsList.add(element.localizedLabel);
        } else if (!TextUtils.isEmpty(element.mValue)) {
          attributeValueLabelsList.add(element.mValue);
        }

        if (!TextUtils.isEmpty(element.mValue)) {
          attributeValuesList.add(element.mValue);  //this will end up as the same thing as attributeValueLabelsList if there are no localized labels
        }
      }
    }
    attributeData.setAttributeValueLabels(attributeValueLabelsList);
    attributeData.setAttributeValues(attributeValuesList);
    // For RANGE attributes the first two kept values become start and end, e.g. values [100, 500]
    // give start 100 and end 500; with only one value, just the start is set.
    if ("RANGE".equals(rawCapiAttribute.subType)) {
      if (attributeValuesList.size() > 0) {
        attributeData.setRangeStart(attributeValuesList.get(0));

        if (attributeValuesList.size() > 1) {
          attributeData.setRangeEnd(attributeValuesList.get(1));
        }
      }
    }

    AddDSVIfNeeded(attributeData, rawDependentAttributes);

    return attributeData;
  }

  /**
   * Returns null when there are no elements. For a RANGE with at least two elements it joins the
   * first two raw values with a comma, e.g. 100 and 500 give "100,500"; otherwise it returns the
   * first raw value alone.
   */
  private String getValue(RawCapiAttribute rawCapiAttribute) {
    if (rawCapiAttribute.mValueElements == null || rawCapiAttribute.mValueElements.size() == 0) {
      return null;
    }
    if (rawCapiAttribute.mValueElements.size() > 1 && "RANGE".equals(rawCapiAttribute.subType)) {
      return rawCapiAttribute.mValueElements.get(0).mValue + "," + rawCapiAttribute.mValueElements.get(1).mValue;
    }
    return rawCapiAttribute.mValueElements.get(0).mValue;
  }

}
