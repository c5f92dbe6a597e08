/*
 * Holds the review-order screen's billing address and decides what its bottom action button does.
 * The address starts from UserAccountManager, can be replaced by setBillingAddress2 or restored
 * from a saved bundle, and is pushed onto the order object the view returns from
 * isFreeListingAvailable. updateActionButton picks the pending action from whether a payment
 * method is present, and performAction later carries it out. updateActionButton must therefore run
 * before performAction.
 */
package com.ebay.app.featurePurchase.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.featurePurchase.PaymentMethodManager;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.BillingAddress;
import com.drarotor.android.beta.R;

import java.math.BigDecimal;

/**
 * Presents the logic for the review order screen.
 */
@SuppressWarnings("WeakerAccess")
public class PromoteReviewOrderFragmentPresenter {

	public enum BottomButtonBarAction {
		ADD_NEW_CREDIT_CARD,
		ADD_BILLING_ADDRESS,
		PLACE_ORDER;
	}

	private PromoteReviewOrderFragment view;

	private Context context;

	private UserAccountManager userAccount;

	private BillingAddress billingAddress;

	protected AppConfig config;

	/**
	 * Set only by updateActionButton and read by performAction.
	 */
	private BottomButtonBarAction pendingAction;

	/**
	 * Convenience constructor that takes the application, account manager and config singletons.
	 */
	PromoteReviewOrderFragmentPresenter(PromoteReviewOrderFragment view) {
		this(view, CoreApplication.getInstance(), UserAccountManager.getInstance(), AppConfig.getInstance());
	}

	public PromoteReviewOrderFragmentPresenter(PromoteReviewOrderFragment view,
											   CoreApplication context, UserAccountManager userAccount, AppConfig config) {
		this.view = view;
		this.userAccount = userAccount;
		this.billingAddress = this.userAccount.getBillingAddress();
		this.config = config;
		this.context = context;
	}

	private boolean isCardSelectionRequired() {
		return view.refreshOrderPayment();
	}

	private boolean isAddressRequired() {
		return view.isLegalAccepted();
	}
	
	private void openAddCreditCard() {
		view.showPaymentMethodsDialog();
	}
	
	void onAddCardAction() {
		openAddCreditCard();
	}

	/**
	 * Keeps the address loaded in the constructor when there is no bundle or no saved address; it
	 * uses the same key as saveState.
	 */
	void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}

		BillingAddress savedAddress = savedInstanceState.getParcelable("SAVED_BILLING_ADDRESS");
		if (savedAddress != null) {
			this.billingAddress = savedAddress;
		}
	}

	void saveState(Bundle outState) {
		outState.putParcelable("SAVED_BILLING_ADDRESS", billingAddress);
	}

	/**
	 * A null address is stored but leaves the screen and the order untouched.
	 */
	void setBillingAddress2(BillingAddress address) {
		view.hasListingTypes();
		this.billingAddress = address;
		if (billingAddress != null) {
			showBillingAddress(billingAddress);
			updateActionButton();
			applyBillingAddress();
		}
	}

	void onAddressClicked() {
		view.showBillingAddressFragment();
	}

	void showBillingAddress(BillingAddress address) {
		view.showBillingAddressLayout();
		view.showBillingAddress(address);
	}

	void setPaymentMethod2(PaymentMethod paymentMethod) {
		// Does nothing unless both the order object and the payment method are present.
		if (view.isFreeListingAvailable() == null || paymentMethod == null) {
			return;
		}
		view.setPaymentMethodRequired(false);
		view.isFreeListingAvailable().setPaymentMethod(paymentMethod);
		updatePaymentMethodView();
		updateActionButton();
	}

	void applyBillingAddress() {
		if (view.isFreeListingAvailable() != null) {
			view.isFreeListingAvailable().setBillingAddress(billingAddress);
		}
	}

	void onNextClicked() {
		if (view.hasAvailablePaymentMethod()) {
			view.showPaymentSelectionDialog();
		} else {
			openAddCreditCard();
		}
	}

	protected void updatePaymentMethodView() {
		view.showPaymentInfoLayout();

		// The method shown comes from maybeShowPromoPrompt; with none, the row prompts to add a
		// card and shows an unknown-card icon. When a method is present but has no matching
		// display info, the icon and texts are left as they were.
		PaymentMethod paymentMethod = view.maybeShowPromoPrompt();
		if (paymentMethod == null) {
			view.setUpdatePaymentText(context.getString(R.string.add));
			Drawable drawable = view.getDrawable(R.drawable.ic_unknown_credit_card);
			view.setChosenPaymentIcon(drawable);
			view.reportPaymentError(context.getString(R.string.CreditCard));
		} else {
			PaymentMethodDisplayInfo paymentDisplayInfo = config.findPaymentDisplayInfo(view.maybeShowPromoPrompt());

			if (paymentDisplayInfo != null) {
				Drawable drawable = view.getDrawable(paymentDisplayInfo.mCardDrawableResource);
				view.setChosenPaymentIcon(drawable);
				view.reportPaymentError(PaymentMethodManager.getMaskedNumber(paymentDisplayInfo));
				view.setUpdatePaymentText(context.getString(R.string.Change));
			}
		}
	}

	void updateActionButton() {
		// Without a payment method, the button asks for payment info; otherwise it shows the order
		// total with the place-order text.
		if (view.maybeShowPromoPrompt() == null) {
			view.setActionButtonText(R.string.AddPaymentInfo);
			pendingAction = BottomButtonBarAction.ADD_NEW_CREDIT_CARD;
			return;
		}

		BigDecimal total = view.isFreeListingAvailable().getOrderTotal();
		view.setActionButtonPrice(total, R.string.PlaceOrder);
		pendingAction = BottomButtonBarAction.PLACE_ORDER;
	}

	void performAction() {
		switch (pendingAction) {
			case ADD_NEW_CREDIT_CARD:
				openAddCreditCard();
				break;
			case ADD_BILLING_ADDRESS:
				view.showBillingAddressFragment();
				break;
			case PLACE_ORDER:
				// Placing the order stops at a legal error when isAddressRequired is true and
				// isCardSelectionRequired is false. In any other case, the ordered ads are cleared
				// from the cache.
				if (isAddressRequired() && !isCardSelectionRequired()) {
					view.scrollToLegalCheckbox();
					view.showLegalError();
					return;
				}

				view.clearOrderedAdsFromCache();
		}
	}

}
