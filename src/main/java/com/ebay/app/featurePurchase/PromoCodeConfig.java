/*
 * Immutable settings fixed in the constructor: a switch, plus four string resource ids for the
 * promotion code text, its applied label, the dialog title and the dialog hint. The getters return
 * them unchanged. The ints are resource ids to resolve through a Context, not text.
 */
package com.ebay.app.featurePurchase;

/**
 * Whether promotion codes can be entered for an order, and the texts (string resources) of the
 * promotion code field and dialog.
 */
public class PromoCodeConfig {

    private final boolean enabled;
    private final int promotionCodeText;
    private final int promotionCodeAppliedLabelText;
    private final int dialogTitleText;
    private final int dialogHintText;

    /**
     * The four ids share the int type, so swapping two arguments still compiles but shows the
     * wrong text.
     */
    public PromoCodeConfig(boolean enabled, int promotionCodeText, int promotionCodeAppliedLabelText,
                           int dialogTitleText, int dialogHintText) {
        this.enabled = enabled;
        this.promotionCodeText = promotionCodeText;
        this.promotionCodeAppliedLabelText = promotionCodeAppliedLabelText;
        this.dialogTitleText = dialogTitleText;
        this.dialogHintText = dialogHintText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPromotionCodeText() {
        return promotionCodeText;
    }

    public int getPromotionCodeAppliedLabelText() {
        return promotionCodeAppliedLabelText;
    }

    public int getDialogTitleText() {
        return dialogTitleText;
    }

    public int getDialogHintText() {
        return dialogHintText;
    }
}
