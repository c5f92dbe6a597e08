/*
 * Manages the VIN field of the ad being posted. It shows or hides the field depending on whether
 * the car-report config applies to the ad, reads and writes the VIN through the ad attribute whose
 * name the config supplies, and checks an entered VIN for 17 letters or digits. checkVin either
 * calls the VIN service, whose VinResponseCallback stores the VIN and shows matches, or stores the
 * VIN directly when the config is inactive. The manualVin flag records whether a check began from
 * typed input rather than a scan, choosing which analytics events fire, and is reset once each
 * check ends.
 */
package com.ebay.app.postAd.views.attributes;

import android.text.TextUtils;

import app.logging.StringUtils;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.postAd.config.CarReportConfig;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.models.CarReportOption;
import com.ebay.app.postAd.models.vin.VinResponse;
import com.ebay.app.postAd.views.VinView;
import com.drarotor.android.beta.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VIN Presenter.
 */

public class VinPresenter {
    protected VinView view;
    private ResourceProvider resources;
    private EbayApiService vinApi;
    private CarReportConfig attributeConfig;

    /**
     * Package-visible so VinResponseCallback can clear it after a response.
     */
    boolean manualVin;

    public VinPresenter(VinView view) {
        // Default wiring uses the application as the resource source and the default API instance;
        // the protected constructor lets other instances be supplied.
        this(view, CoreApplication.getInstance(), ApiServiceImpl.getDefaultInstance(), PostAdConfig.getInstance().getAdTypeSettings());
    }

    protected VinPresenter(VinView view, ResourceProvider resources, EbayApiService vinApi, CarReportConfig attributeConfig){
        this.view = view;
        this.resources = resources;
        this.vinApi = vinApi;
        this.attributeConfig = attributeConfig;
    }

    private boolean isVinRequired(){
        return attributeConfig.hasAttribute(view.getPostingAd());
    }

    private String getVinAttributeValue(){
        Ad postingAd = view.getPostingAd();
        if(postingAd!=null){
            List<AttributeData> attributeDataList = postingAd.getAttributeDataList();
            if(attributeDataList.size() > 0){
                for(AttributeData currentAttributeData: attributeDataList){
                    // Returns the selection of the first attribute whose name matches the
                    // configured one.
                    if(currentAttributeData.getName().equals(attributeConfig.getAttributeName())){
                        return currentAttributeData.getSelectedOption();
                    }
                }
            }
        }
        // With no ad or no matching attribute the result is empty, so restoreVinText clears the
        // field; a null only comes from a matching attribute with no selection, which
        // restoreVinText then leaves untouched.
        return "";
    }

    public void updateVinView(){
        boolean isVinRequired = isVinRequired();

        view.setVinViewVisible(isVinRequired);
        if(isVinRequired){
            view.showError();
            view.attachListeners();
            view.setRequired(false);
            restoreVinText();
        } else {
            view.detachListeners();
            view.setTextOnVinEditTextWithNoWatcher("");
        }

        CarReportOption carReportOption = view.getCarReportOption();
        // When no report option is chosen or it is not allowed, the "VIN required for report"
        // error no longer applies and is cleared; any other error text on the field stays.
        if(carReportOption == null || !attributeConfig.isAllowed(carReportOption)){
            String text = view.getErrorOnVinEditText();
            if(text !=null){
                if(text.equals(resources.getString(R.string.car_report_vin_required_for_report))){
                    view.setErrorOnVinEditText(null);
                }
            }
        }
    }

    public void setVinAttributeValue(String vinCode){
        Ad postingAd = view.getPostingAd();
        if(postingAd != null){
            List<AttributeData> attributeDataList = postingAd.getAttributeDataList();
            if(attributeDataList.size() > 0){
                for(AttributeData currentAttributeData: attributeDataList){
                    // Unlike the getter, this keeps looping and sets every attribute with the
                    // configured name.
                    if(currentAttributeData.getName().equals(attributeConfig.getAttributeName())){
                        currentAttributeData.setSelectedOption(vinCode);
                    }
                }
            }
        }
    }

    public void showError(String errorMessage){
        view.showErrorSnackbar(errorMessage);
    }

    public void restoreVinText(){
        String vinValue =  getVinAttributeValue();

        if(vinValue != null){
            view.setTextOnVinEditTextWithNoWatcher(vinValue);
        }
    }

    public void showVinPrompt() {
        view.clearEditError();
    }


    protected void trackSuccess() {
        AnalyticsBuilder analyticsBuilder;
        if (manualVin) {
            analyticsBuilder = new AnalyticsBuilder();

            analyticsBuilder.withCategory("PostAd");
            analyticsBuilder.sendEvent("ManualVinSuccess");
        } else { //Scan VIN
            analyticsBuilder = new AnalyticsBuilder();

            analyticsBuilder.withCategory("PostAd");
            analyticsBuilder.sendEvent("ScanVinSuccess");
        }
    }

    public void startManualVinCheck() {
        manualVin = true;
        String vin = view.getVinText();
        // A non-empty VIN that fails isValidVin is not sent, and isValidVin has already put the
        // error on the field.
        if (!TextUtils.isEmpty(vin) && isValidVin(vin)) {
            checkVin(vin);
        }
    }

    public void openScanner() {
       view.openNextStep();
    }

    final void applyVin(String vin) {
        setVinAttributeValue(vin);
        view.hideError();
    }

    public boolean isValidVin(String vin) {
        if (vin != null) {
            // Length must be exactly 17; e.g. a 16-character VIN gets the length error before any
            // character check.
            if (vin.length() != 17) {
                view.setErrorOnVinEditText(resources.getString(R.string.vin_length_error));

                return false;
            } else {
                // The case-insensitive class matches any character that is not a letter a–z, a
                // digit or a space, so spaces pass but a hyphen triggers the special-character
                // error.
                Pattern pattern = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(vin);
                if (matcher.find()) {
                    view.setErrorOnVinEditText(resources.getString(R.string.vin_special_character_error));
                    return false;
                }
                return true;
            }
        }
        // A null VIN is rejected without setting any error.
        return false;
    }

    /**
     * Validate the VIN. If entered, it must be a valid 17 characters alphanumeric string.
     */
    public boolean isVinReportRequired () {
        // Returns false when a typed VIN is invalid, or when an allowed report option is chosen
        // while the stored VIN attribute is blank; otherwise true, including an empty field with
        // no report requested.
        String vin = view.getVinText();
        if (!TextUtils.isEmpty(vin) && !isValidVin(vin)) {
            return false;
        } else {
            CarReportOption option = view.getCarReportOption();
            if (option != null && attributeConfig.isAllowed(option) && StringUtils.isBlank(getVinAttributeValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * List of attribute from Vin API.
     *
     * @param vin The VIN entered on the post Ad screen
     */
    private void fetchAttributesForVin(String vin, String adCatId) {
        view.showProgress();
        // The callback holds this presenter and the VIN sent, so a successful response stores
        // exactly that VIN.
        vinApi.getAttributesForVin(vin,adCatId).enqueue(new VinResponseCallback(this, vin));
    }

    protected void trackFailure(ApiError error) {
        if (manualVin) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();

            analyticsBuilder.withCategory("PostAd");
            analyticsBuilder.sendEvent("ManualVinFail");
        } else { //Scan VIN
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();

            analyticsBuilder.withCategory("PostAd");
            // Only scan failures carry the error message as the event label.
            analyticsBuilder.withLabel(error.getMessage());
            analyticsBuilder.sendEvent("ScanVinFail");
        }
    }

    public void checkVin(String vin) {
        // Make sure that the vin keyboard is hidden.
        view.hideKeyboard();
        // The attempt event fires only for manual checks.
        if (manualVin) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();

            analyticsBuilder.withCategory("PostAd");
            analyticsBuilder.sendEvent("ManualVinAttempt");
        }

        // With the service active, storing the VIN waits for the response; otherwise it is stored
        // at once and the manual flag is reset here, as the callback would do.
        if(attributeConfig.isActive()) {
            fetchAttributesForVin(vin, view.getPostingAd().getCategoryId());
        } else {
            manualVin = false;
            applyVin(vin);
        }

    }

    public void showVinResults(List<VinResponse> attributeDataList) {
        view.showSuccessDialog();
        // The first result, at index 0, is the one selected.
        view.onVehicleSelected(attributeDataList, 0);
    }

    public void checkCarReportError() {
        CarReportOption option = view.getCarReportOption();
        if (option != null && attributeConfig.isAllowed(option)) {
            // Mirrors the clearing in updateVinView: the report error is set only while an allowed
            // report option has no VIN stored.
            if (StringUtils.isBlank(getVinAttributeValue())) {
                view.setErrorOnVinEditText(resources.getString(R.string.car_report_vin_required_for_report));
            }
        }
    }
}
