/*
 * Vehicle identification number field for ad posting, driven by a VinPresenter that is built with
 * this view. Text changes reach the presenter through a VinTextWatcher, and the done key starts a
 * manual check. The view offers the presenter methods for progress, errors, a vehicle chooser, a
 * success dialog and the next step. Choosing a vehicle copies its mapped attributes by name into
 * the posting ad and posts a PostAdEvent. Validation and error display are delegated to the
 * presenter, and category-change events reach it only while the window is visible.
 */
package com.ebay.app.postAd.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.postAd.events.PostAdEvent;
import com.ebay.app.postAd.events.PostCategoryChangeEvent;
import com.ebay.app.postAd.fragments.PostAdDetailsFragment;
import com.ebay.app.postAd.models.CarReportOption;
import com.ebay.app.postAd.models.vin.VinResponse;
import com.ebay.app.postAd.views.attributes.VinPresenter;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class VinView extends InvalidatableView {

    protected final EditText vinEditText;
    /**
     * Kept as one instance so this exact object can be removed and re-added by attachListeners and
     * setTextOnVinEditTextWithNoWatcher.
     */
    private TextWatcher textWatcher = new VinTextWatcher(this);

    protected VinPresenter presenter;

    public VinView(Context context) {
        this(context, null);
    }

    public VinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The framework neither saves nor restores this view's own instance state.
        setSaveEnabled(false);
        // The presenter is created in the constructor, before the field is inflated, so an
        // overriding createPresenter must not use subclass fields or vinEditText.
        presenter = createPresenter();
        // Inflating with this as the root attaches the layout, so the lookup finds the field among
        // this view's children.
        vinEditText = (EditText) LinearLayout.inflate(context, R.layout.car_vin_item, this)
                .findViewById(R.id.car_vin_item_edittext);
    }

    protected VinPresenter createPresenter() {
        return new VinPresenter(this);
    }

    public void detachListeners() {
        vinEditText.removeTextChangedListener(textWatcher);
        vinEditText.setOnEditorActionListener(null);
    }

    public void hideProgress() {
        getActivity().hideBlockingProgressBar();
    }

    public void clearEditError() {
        vinEditText.setError(null);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vinEditText.getWindowToken(), 0);
    }

    public void onVehiclesFound(List<VinResponse> vinResponses) {
        showVehicleChooser(vinResponses);
    }

    public void onVehicleSelected(List<VinResponse> vinResponses, int index) {
        applyVehicle(vinResponses, index);
    }

    private void submitVin() {
        presenter.startManualVinCheck();
        hideKeyboard();
    }

    public void attachListeners() {
        // Removing first means repeated calls leave exactly one watcher attached, so each change
        // triggers the check only once.
        vinEditText.removeTextChangedListener(textWatcher);
        vinEditText.addTextChangedListener(textWatcher);
        // Returning true consumes every editor action, not only done; only the done action
        // submits, which also hides the keyboard.
        vinEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitVin();
            }
            return true;
        });
        // Each finger lift on the field sends the manual VIN begin analytics event; returning
        // false lets the field still handle the touch for focus and cursor.
        vinEditText.setOnTouchListener((v, motionEvent) -> {
            if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                AnalyticsBuilder builder = new AnalyticsBuilder();
                builder.withPageName("PostAd");
                builder.sendEvent("ManualVinBegin");
            }

            return false;
        });
    }

    /**
     * An empty field clears the VIN attribute instead of running a check; any other text starts
     * the same manual check as the done key.
     */
    protected void updatePresenterFromText() {
        if (TextUtils.isEmpty(vinEditText.getEditableText().toString())) {
            presenter.setVinAttributeValue("");

        } else {
            presenter.startManualVinCheck();
        }
    }

    public void showProgress() {
        getActivity().showBlockingProgressBar();
    }

    public void openNextStep() {
        PostAdDetailsFragment details = new PostAdDetailsFragment();
        getActivity().pushToStack(details);
    }

    /**
     * Lists one row per response, labelled year, make, model and trim in that order, and applies
     * the row that is tapped.
     */
    private void showVehicleChooser(List<VinResponse> vinResponses) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_car, R.color.accentPrimary));
        builder.setTitle(R.string.vin_select_vehicle);

        ArrayAdapter arrayAdapter =
                new ArrayAdapter(getActivity(), android.R.layout.simple_selectable_list_item);
        for (VinResponse vinResponse : vinResponses) {
            List<RawCapiAttribute> rawCapiAttributeList = vinResponse.attributesList;

            // Names that are not found stay empty, so only their separator is appended; a found
            // attribute whose selected option is null is skipped by the checks below.
            String caryear = "";
            String carmake = "";
            String carmodel = "";
            String cartrim = "";

            AttributeMapper mapper = new AttributeMapper();
            List<AttributeData> data =
                    mapper.map(rawCapiAttributeList);

            for (AttributeData attributeData : data) {
                if (attributeData != null) {
                    // Names other than these four are ignored; a null name would throw
                    // NullPointerException, since a string switch cannot take null.
                    switch (attributeData.getName()) {
                        case "caryear":
                            caryear = attributeData.getSelectedOption();
                            break;
                        case "carmake":
                            carmake = attributeData.getSelectedOption();
                            break;
                        case "carmodel":
                            carmodel = attributeData.getSelectedOption();
                            break;
                        case "cartrim":
                            cartrim = attributeData.getSelectedOption();
                            break;
                    }

                }

            }

            StringBuilder sb = new StringBuilder();
            if (caryear != null) {
                sb.append(caryear).append(" ");
            }
            if (carmake != null) {
                sb.append(carmake).append(" ");
            }
            if (carmodel != null) {
                sb.append(carmodel).append(" ");
            }
            if (cartrim != null) {
                sb.append(cartrim);
            }
            arrayAdapter.add(sb.toString());
        }

        // Rows were added in list order, so which is also the index into vinResponses; the vehicle
        // is applied before the success dialog opens.
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            applyVehicle(vinResponses, which);
            showSuccessDialog();
        });

        builder.show();

    }

    /**
     * An index at or past the end does nothing, not even post the event, while a negative index
     * makes get throw. Every ad attribute whose name matches a decoded one takes its selected
     * option, so attributes that share a name all change. The event is posted even when there is
     * no posting ad.
     */
    public void applyVehicle(List<VinResponse> vinResponses, int index) {
        if (index < vinResponses.size()) {
            VinResponse vinResponse = vinResponses.get(index);
            List<RawCapiAttribute> rawAttrs = vinResponse.attributesList;
            AttributeMapper mapper = new AttributeMapper();
            List<AttributeData> vinDetails = mapper.map(rawAttrs);

            Ad ad = getPostingAd();
            if (ad != null) {
                List<AttributeData> adAttrs = ad.getAttributeDataList();

                for (AttributeData vinDetail : vinDetails) {
                    for ( AttributeData adAttribute : adAttrs) {
                        if (vinDetail.getName().equals(adAttribute.getName())) {
                            adAttribute.setSelectedOption(vinDetail.getSelectedOption());
                        }
                    }
                }
            }
            EventBus.getDefault().post(new PostAdEvent());
        }
    }

    public void showErrorSnackbar(String message) {

        hideKeyboard();

        // The snackbar needs a view with this id somewhere in the root view's hierarchy; the
        // keyboard is hidden before it is shown.
        View content = getRootView().findViewById(R.id.post_ad_coordinator_layout_for_snackbar);
        Snackbar vinCheckSnackbar = ViewUtils.makeSnackbarText(content, message, Snackbar.LENGTH_LONG);
        vinCheckSnackbar.getView()
                .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.errorRed));
        vinCheckSnackbar.show();
    }

    public void showSuccessDialog() {
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(getContext());
        // The dialog cannot be cancelled, so only the edit details button closes it, and that
        // button then asks the presenter to open the scanner.
        alertdialogBuilder.setCancelable(false);
        alertdialogBuilder.setTitle(getResources().getString(R.string.vin_success_title));
        alertdialogBuilder.setMessage(getResources().getString(R.string.vin_success_message));
        alertdialogBuilder.setPositiveButton(getResources().getString(R.string.vin_edit_details), (vindialog, id) -> {
            vindialog.dismiss();
            presenter.openScanner();
        });

        AlertDialog vinAlertDialog = alertdialogBuilder.create();
        vinAlertDialog.show();
        // getButton returns the button only after show, so the colour is set afterwards.
        vinAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.accentSecondary));
    }

    @Override
    public void showError() {
        presenter.checkCarReportError();
    }

    @Override
    public boolean isValid() {
        // The view counts as valid exactly when the presenter reports the VIN report as required.
        return presenter.isVinReportRequired();
    }

    @Override
    public void hideError() {
        presenter.showVinPrompt();
    }

    public void setRequired(boolean required) {
        setValidationError(required);
    }

    public CarReportOption getCarReportOption() {
        return getActivity().getCarReportOption();
    }

    /**
     * Returns an empty string when no error is set, never null.
     */
    public String getErrorOnVinEditText() {
        if (vinEditText != null) {
            CharSequence errorText = vinEditText.getError();
            if (errorText != null) {
                return errorText.toString();
            }
        }
        return "";
    }

    public void setErrorOnVinEditText(String msg) {
        if (vinEditText != null) {
            vinEditText.setError(msg);
        }
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // Returns -1 when valid and 0 otherwise, since the view has a single position.
        if (isValid()) {
            return -1;
        }
        return 0;
    }

    public String getVinText() {
        return vinEditText != null ? vinEditText.getText().toString() : "";
    }

    public void setTextOnVinEditTextWithNoWatcher(String vinText) {
        // The watcher is removed so this text set from code does not reach the presenter, then
        // added again even if detachListeners had removed it earlier.
        vinEditText.removeTextChangedListener(textWatcher);
        vinEditText.setText(vinText);
        vinEditText.addTextChangedListener(textWatcher);
    }

    public void setVinViewVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(PostCategoryChangeEvent event) {
        // Each category change asks the presenter to update this view.
        presenter.updateVinView();
    }

    /**
     * Listens for events only while the window is visible.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Registers on every change to VISIBLE and unregisters otherwise, so category changes
            // sent while the view is hidden are never received.
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
