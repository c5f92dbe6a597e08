/*
 * Turns a funding-options response into a P2pFundingOptionsList and emits it as a Single for an
 * RxJava chain. apply first checks shared preferences: if the key mockStepUpAuth is stored at all,
 * it emits a mock list that requires step-up and points at a success or failure redirect chosen by
 * the stored boolean. Otherwise, or if the mock URI cannot be built, toFundingOptions maps the
 * real response, dropping options and sources that lack required fields.
 */
package com.ebay.app.p2pPayments.models.mappers;

import android.preference.PreferenceManager;

import app.logging.AppLog;
import app.logging.StringUtils;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingOptionsList;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pPayments.models.raw.P2pFundingOptions;
import com.ebay.app.p2pPayments.models.raw.RawFundingNotice;
import com.ebay.app.p2pPayments.models.raw.RawFundingOption;
import com.ebay.app.p2pPayments.models.raw.RawFundingSource;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class P2pFundingOptionsMapper implements Function<P2pFundingOptions, SingleSource<P2pFundingOptionsList>> {

    @Override
    public SingleSource<P2pFundingOptionsList> apply(P2pFundingOptions rawP2pFundingOptions) {
        // a stored mock step-up preference replaces the real options with a mock redirect
        if (hasMockStepUpSetting()) {
            P2pFundingOptionsList mockOptions = mockFundingOptions();
            // A null means the mock URI failed to parse; falling through maps the real response
            // instead of emitting nothing.
            if (mockOptions != null) {
                return Single.just(mockOptions);
            }
        }
        return Single.just(toFundingOptions(rawP2pFundingOptions));
    }

    public P2pFundingOptionsList toFundingOptions(P2pFundingOptions from) {
        // The step-up flag is copied from the response whether or not any options survive the
        // filtering below.
        P2pFundingOptionsList.P2pFundingOptionsListBuilder options = P2pFundingOptionsList.builder(from.isStepUpRequired());
        RawFundingNotice notice = from.getNotice();
        List<RawFundingOption> rawOptions = from.getFundingOptions();
        if (notice != null) {
            // a notice is only logged; the options that came with it are still mapped
            AppLog.debug(AppLog.shortenTag("P2pFundingOptions"), notice.getMessage());
        }
        if (rawOptions != null) {
            List<P2pFundingOption> convertedOptions = new ArrayList<P2pFundingOption>(rawOptions.size());
            for (RawFundingOption rawOption : from.getFundingOptions()) {
                String rawReferenceId = rawOption.getReferenceId();
                List<RawFundingSource> rawSources = rawOption.getSources();
                // An option is kept only with a non-blank reference id and at least one source;
                // otherwise it is skipped whole.
                if (!StringUtils.isBlank(rawReferenceId) && !(rawSources == null) && !(rawSources.size() == 0)) {
                    List<P2pFundingSource> convertedSources = new ArrayList<P2pFundingSource>(rawSources.size());
                    for (RawFundingSource rawSource : rawSources) {
                        String rawId = rawSource.getId();
                        String rawNickname = rawSource.getNickname();
                        Double rawBalance = rawSource.getBalance();
                        String rawType = rawSource.getType() == null ? null : rawSource.getType().toString();

                        // A source needs a non-blank id, a balance and a non-blank type; the
                        // nickname may be null or blank. For example, sources {id a, balance 5.0,
                        // type X} and {id b, no balance} yield only source a.
                        if (!StringUtils.isBlank(rawId) && !(rawBalance == null) && !StringUtils.isBlank(rawType)) {
                            convertedSources.add(new P2pFundingSource(rawId, rawType, rawNickname, rawBalance));
                        }
                    }
                    // An option whose sources were all rejected is dropped rather than kept with
                    // an empty list.
                    if (convertedSources.size() > 0) {
                        convertedOptions.add(new P2pFundingOption(rawReferenceId, convertedSources));
                    }
                }
            }
            // setOptions is skipped when nothing survives, so the list keeps whatever the builder
            // holds by default.
            if (convertedOptions.size() > 0) {
                options.setOptions(convertedOptions);
            }
        }
        return options.build();
    }

    private boolean isMockStepUpEnabled() {
        // The default true applies only when the key is absent, and apply reaches this only after
        // hasMockStepUpSetting found the key, so the stored value decides.
        return PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()).getBoolean("mockStepUpAuth", true);
    }

    private boolean hasMockStepUpSetting() {
        // Checks presence only, so storing false still enables the mock path, just with the
        // failure redirect.
        return PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()).contains("mockStepUpAuth");
    }

    private P2pFundingOptionsList mockFundingOptions() {
        String logTag = AppLog.shortenTag("MockStepUpAuth");
        try {
            // The mock list requires step-up and sets no funding options, only the redirect URI.
            P2pFundingOptionsList.P2pFundingOptionsListBuilder options = P2pFundingOptionsList.builder(true);
            options.setStepUpUri(buildMockRedirectUri());
            return options.build();
        } catch (URISyntaxException e) {
            AppLog.debug(logTag, "Error setting mock redirect URI", e);
        }
        return null;
    }

    private URI buildMockRedirectUri() throws URISyntaxException {
        // A stored true selects the success page and false selects the failure page.
        return isMockStepUpEnabled() ? new URI("http://mock-stepup.example/success.html")
                                     : new URI("http://mock-stepup.example/failure.html");
    }

}
