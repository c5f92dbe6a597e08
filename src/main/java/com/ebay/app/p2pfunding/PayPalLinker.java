/*
 * Requests a PayPal account-linking URL from the API and opens it through a CustomTabClient.
 * startLinking subscribes a PayPalLinkCallback to the request, and that callback reads this
 * object's paypalConfig and deepLinkRouter to launch the URL. cancel closes the same router, so
 * both calls act on one shared client.
 */
package com.ebay.app.p2pfunding;

import android.content.Context;
import android.net.Uri;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.p2pPayments.networking.ResponseCallback;
import com.ebay.app.p2pfunding.paypal.PayPalUrls;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.notify.CustomTabClient;
import com.ebay.core.interfaces.AccountCoreInterface;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.drarotor.android.beta.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

/**
 * Obtain a URL for linking a user's account to PayPal, redirect user to the link.
 */
public class PayPalLinker {
    /**
     * These fields are package-visible so that PayPalLinkCallback can reach them.
     */
    final Context context;
    private final AccountCoreInterface accountCore;
    private final AppSettingsCoreInterface settings;
    final PayPalUrls paypalConfig;
    final CustomTabClient deepLinkRouter;
    private final EbayApiService api;
    private final AppConfig appConfig;

    /**
     * Closes the CustomTabClient held by this linker, which is the same one the callback launches
     * the URL with.
     */
    public void cancel() {
        deepLinkRouter.close();
    }

    /**
     * Each call sends a new request, so calling it twice gives two independent subscriptions.
     */
    public Disposable startLinking() {
        return requestLinkUrl(accountCore, settings);
    }

    /**
     * Builds the app URI that carries the linking result.
     */
    private Uri buildResultUri(String result) {
        return new Uri.Builder()
                .scheme(context.getString(R.string.url_scheme))
                .authority("p2p-pay")
                .appendPath("paypal")
                .appendPath("link")
                .appendQueryParameter("result", result)
                .build();
    }

    /**
     * Takes every dependency as a parameter; the public constructor fills them in from the
     * app-wide singletons and a new CustomTabClient.
     */
    PayPalLinker(Context ctx, AccountCoreInterface a, AppConfig config, AppSettingsCoreInterface bs,
                 PayPalUrls cfg, EbayApiService service, CustomTabClient router) {
        context = ctx;
        accountCore = a;
        settings = bs;
        paypalConfig = cfg;
        api = service;
        appConfig = config;
        deepLinkRouter = router;
    }

    public PayPalLinker(Context context, AccountCoreInterface core, AppSettingsCoreInterface buildSettings) {
        this(context,
                core,
                AppConfig.getInstance(),
                buildSettings,
                AppConfig.getInstance().getPayPalUrls(),
                ApiServiceImpl.getDefaultInstance(),
                new CustomTabClient(context)
        );
    }

    private Disposable requestLinkUrl(AccountCoreInterface core, AppSettingsCoreInterface buildSettings) {
        // Builds a new P2pLinkStatus on every request instead of keeping one, so its status string
        // is read fresh each time.
        String status = new P2pLinkStatus(core, buildSettings).getStatus();
        Single<String> request = api.getP2pPayPalLinkingUrl(status);
        ResponseCallback<String> cb = new PayPalLinkCallback(this);
        request.subscribe(cb);
        // The subscribed callback is returned as the Disposable, so disposing it ends that one
        // request.
        return cb;
    }
}
