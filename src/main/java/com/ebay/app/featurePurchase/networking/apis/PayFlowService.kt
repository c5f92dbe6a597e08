package com.ebay.app.featurePurchase.networking.apis

/**
 * The PayPal Payflow service; card payments go through the PayPal web checkout, so no call of it is made.
 */
interface PayFlowService {

    class Factory
}
