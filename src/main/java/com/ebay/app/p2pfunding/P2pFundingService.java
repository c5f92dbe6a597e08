package com.ebay.app.p2pfunding;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.p2pPayments.activities.P2pStepUpAuthWebViewActivity;
import com.ebay.app.p2pPayments.models.P2pFundingOptionsList;
import com.ebay.app.p2pPayments.networking.ResponseCallback;
import com.ebay.app.p2pfunding.paypal.PayPalUrls;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.core.interfaces.AccountCoreInterface;
import com.ebay.core.interfaces.AppSettingsCoreInterface;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;

/**
 * Obtain funding options from P2P API to determine what payment methods
 * are available for making payments.
 */
public class P2pFundingService {
    private final EbayApiService api;
    final EventBus eventBus;
    private final String userId;
    private final P2pLinkStatus linkStatus;
    /**
     * Only completeStepUp sets this flag, and nothing resets it. It lasts for the life of this
     * service, and P2pFundingCallback reads it.
     */
    boolean stepUpCompleted = false;
    final PayPalUrls paypalConfig;

    P2pFundingService(String userId, EbayApiService api, P2pLinkStatus linkStatus, PayPalUrls paypalConfig, EventBus eventBus) {
        this.api = api;
        this.eventBus = eventBus;
        this.userId = userId;
        this.linkStatus = linkStatus;
        this.paypalConfig = paypalConfig;
    }

    /**
     * @return handler for request/response that will publish events to the event bus
     */
    private ResponseCallback<P2pFundingOptionsList> createCallback(Context ctx) {
        return new P2pFundingCallback(this, ctx);
    }

    /**
     * Create a new P2pFundingService
     */
    public static P2pFundingService create(String userId, AccountCoreInterface core, AppSettingsCoreInterface buildSettings) {
        // Each call builds a new service with a false step-up flag, over the shared API, config
        // and default event bus.
        return new P2pFundingService(userId, ApiServiceImpl.getDefaultInstance(),
                new P2pLinkStatus(core, buildSettings),
                AppConfig.getInstance().getPayPalUrls(),
                EventBus.getDefault());
    }

    /**
     * Fetch the list of funding options from server and notify UI.
     * @param ctx Context
     */
    public Disposable fetchFundingOptions(Context ctx) {
        // The link status is read on every fetch. It travels with userId to the funding options
        // request.
        String status = linkStatus.getStatus();
        Single<P2pFundingOptionsList> request = api.getP2pFundingOptions(userId, status);
        ResponseCallback<P2pFundingOptionsList> cb = createCallback(ctx);
        request.subscribe(cb);
        // The callback itself is returned as the Disposable.
        return cb;
    }

    /**
     * Display the step up auth interface.
     * @param ctx gui context
     * @param stepUpUrl URL to open for the step up
     */
    final void openStepUpAuth(Context ctx, String stepUpUrl) {
        Intent intent = new Intent(ctx, P2pStepUpAuthWebViewActivity.class);
        // This extra is the only way the step-up URL reaches P2pStepUpAuthWebViewActivity.
        intent.putExtra("step_up_url", stepUpUrl);
        ctx.startActivity(intent);
    }

    /**
     * Set the flag that indicates the step up is done
     */
    public void completeStepUp() {
        stepUpCompleted = true;
    }
}
