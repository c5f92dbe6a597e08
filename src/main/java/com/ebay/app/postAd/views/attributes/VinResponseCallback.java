/*
 * Handles the VIN service response for one VinPresenter. On success it records analytics, stores
 * the VIN that was sent, hides progress and routes the results: several go to a vehicle chooser,
 * exactly one is applied straight away, and none shows nothing more. On failure it records
 * analytics and shows an error only while the view is attached. Both paths reset the presenter's
 * manualVin flag last, after tracking has read it.
 */
package com.ebay.app.postAd.views.attributes;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.postAd.models.vin.VinResponseList;
import com.drarotor.android.beta.R;

/**
 * Callback handler for handling the response of the VIN web service
 */
class VinResponseCallback extends ApiCallback<VinResponseList> {
    final VinPresenter presenter;
    final String vin;

    VinResponseCallback(VinPresenter presenter, String vin) {
        this.presenter = presenter;
        this.vin = vin;
    }

    @Override
    public void onSuccess(VinResponseList result) {
        presenter.trackSuccess();
        presenter.applyVin(vin);
        presenter.view.hideProgress();

        if (result != null && result.vinResponses != null) {
            if(result.vinResponses.size() > 1) {
                presenter.view.onVehiclesFound(result.vinResponses);
            }else if(result.vinResponses.size() == 1) {
                presenter.showVinResults(result.vinResponses);
            }
        }
        presenter.manualVin = false;
    }


    @Override
    public void onFail(ApiError error) {
        presenter.trackFailure(error);

        if (presenter.view.isAttachedToWindow()) {

            // The 503 and 504 statuses get a generic network message instead of the server's error
            // text.
            if (error.getStatusCode() == 503 || error.getStatusCode() == 504) {
                presenter.showError(CoreApplication.getInstance().getResources().getString(R.string.NetworkIsNotAvailable));
            } else {
                presenter.showError(error.getMessage());
            }
        }
        presenter.view.hideProgress();
        presenter.manualVin = false;
    }
}
