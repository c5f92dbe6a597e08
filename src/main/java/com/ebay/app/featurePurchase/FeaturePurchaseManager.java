package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.events.FeatureOrderResult;
import com.ebay.app.featurePurchase.flow.PurchaseFlowHandler;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts feature purchase flows and posts their results on the event bus.
 */
public class FeaturePurchaseManager {

    /**
     * listener for errors.
     */
    public interface ErrorListener {
        /**
         * @param errorCode error ID, specific to this error
         */
        void onError(String errorCode);
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily, and the JVM makes that first creation happen once even across threads.
     */
    private static class FeaturePurchaseManagerHolder {
        private static final FeaturePurchaseManager instance = new FeaturePurchaseManager();
    }


    private final EventBus eventBus = EventBus.getDefault();

    public void unsubscribe(PurchaseEventSubscriber purchaseEventSubscriber) {
        eventBus.unregister(purchaseEventSubscriber);
    }

    public interface PurchaseEventSubscriber {

    }

    /**
     * The flow runs with no listener or callback from this manager, so nothing from it reaches the
     * event bus here.
     */
    public void launchFlow(PurchasableItemOrder order, PurchaseFlowHandler purchaseFlow) {
        purchaseFlow.startPurchase(order);
    }

    private FeaturePurchaseManager() {
    }

    public static FeaturePurchaseManager getInstance() {
        return FeaturePurchaseManagerHolder.instance;
    }

    /**
     * start a purchase flow. Events from the flow are reported to this manager.
     *
     * @param order        PurchasableItemOrder to place.
     * @param purchaseFlow PurchaseFlowHandler that provides the purchase flow.
     */
    public void startPurchase(PurchasableItemOrder order, PurchaseFlowHandler purchaseFlow) {

        // Each purchase gets its own adapter holding this manager, so flow events are routed back
        // here.
        purchaseFlow.executeWithCallback(order, new PurchaseListenerAdapter(this));
    }

    public void subscribeIfNeeded(PurchaseEventSubscriber subcriber) {
        if (!eventBus.isRegistered(subcriber)) {
            eventBus.register(subcriber);
        }
    }

    /**
     * Place an order through the given purchase flow.
     */
    public void placeOrder(PurchasableItemOrder order, PurchaseFlowHandler purchaseFlow) {

        // post a placing-order result before the flow calls back.
        eventBus.postSticky(new FeatureOrderResult(0, order.getUUID(), null));

        purchaseFlow.executeWithListener(order, new OrderUuidCallback(this, order));
    }

    /**
     * Status 2 marks a failure. The ad ID is carried so subscribers can tell which ad the order
     * was for.
     */
    void postFailureEvent(String uuid, String adId) {
        eventBus.postSticky(new FeatureOrderResult(2, uuid, null, adId));
    }

    public interface PurchaseCallback {

    }
}
