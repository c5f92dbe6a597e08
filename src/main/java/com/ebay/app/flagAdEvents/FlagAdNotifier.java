/*
 * Turns a flag report into a sticky EventBus event that carries the ad id and the flag reasons
 * from app config. It works through a lazily created shared instance.
 */
package com.ebay.app.flagAdEvents;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.flagAds.models.FlagAdReason;
import com.ebay.app.flagging.model.FlagAdReasonsEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FlagAdNotifier implements FlagAdCallback{

    private static volatile FlagAdNotifier instance;
    private static final Object lock = new Object();

    FlagAdNotifier(){}

    /**
     * Double-checked locking on a volatile field means concurrent first calls still create at most
     * one instance.
     */
    public static FlagAdNotifier getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null) {
                    instance = new FlagAdNotifier();
                }
            }
        }

        return instance;
    }

    void reportFlagWithDefaults(String adId){
        List<FlagAdReason> flagReasons = AppConfig.getInstance().getFlagAdReasons();
        postFlagEvent(adId, flagReasons);
    }

    @Override
    public void reportFlag(String adId){
        // Removes any stored reasons event before posting a fresh one for this ad id.
        EventBus.getDefault().removeStickyEvent(FlagAdReasonsEvent.class);
        reportFlagWithDefaults(adId);
    }

    void postFlagEvent(String adId, List<FlagAdReason> reasons){
        // The event is sticky, so subscribers that register later still receive the latest report.
        EventBus.getDefault().postSticky(new FlagAdReasonsEvent(adId, reasons));
    }
}
