/*
 * Holds message box settings as protected flags with fixed defaults, read through plain getters,
 * and builds the legal notices shown with messages. getConfig returns whatever AppConfig holds,
 * while getInstance lazily creates its own static object on the first call. buildLegalText formats
 * a legal string resource with link texts, then turns each link text it finds into a clickable
 * URLSpan. Canned buyer and seller responses are read from string-array resources on every call.
 */
package com.ebay.app.messageBox.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageBoxConfig {
    public static MessageBoxConfig getConfig() {
        return AppConfig.getInstance().getMessageBoxConfig();
    }

    public static MessageBoxConfig getInstance() {
        if (instance == null) {
            instance = new MessageBoxConfig();
        }
        return instance;
    }

    @SuppressLint("StringFormatInvalid")
    protected SpannableString buildLegalText(int legalRequirementsResource) {
        String anonymiseLinkText = AppInstance.getInstance().getString(R.string.message_box_anonymise);
        String anonymiseLinkUrl = AppInstance.getInstance().getString(R.string.message_box_anonymise_url);
        String termsOfUseLinkText = AppInstance.getInstance().getString(R.string.message_box_terms_of_use);
        String termsOfUseLinkUrl = AppInstance.getInstance().getString(R.string.message_box_terms_of_use_url);
        String privacyPolicyLinkText = AppInstance.getInstance().getString(R.string.message_box_privacy_policy);
        String privacyPolicyLinkUrl = AppInstance.getInstance().getString(R.string.message_box_privacy_policy_url);

        String legalText;
        String basicLegalText = AppInstance.getInstance().getString(legalRequirementsResource);
        // The count of format specifiers picks the argument list. With three or more, the
        // anonymise text fills the first slot, followed by terms of use and privacy policy. With
        // fewer, only terms of use and privacy policy are passed, in that order. So a resource
        // counted at 2 specifiers never receives the anonymise text.
        int numOfUrls = FormatUtils.countFormatSpecifiers(basicLegalText);
        if (numOfUrls >= 3) {
            legalText = AppInstance.getInstance().getString(legalRequirementsResource, anonymiseLinkText, termsOfUseLinkText, privacyPolicyLinkText);
        } else {
            legalText = AppInstance.getInstance().getString(legalRequirementsResource, termsOfUseLinkText, privacyPolicyLinkText);
        }
        SpannableString legalHyperlink = new SpannableString(legalText);

        int legalAnonymiseStart = -1;
        // An empty anonymise text would be found at index 0 by indexOf, so it is skipped and no
        // anonymise span is made. A non-empty text that is absent from the result gives -1 and is
        // skipped below.
        if (!TextUtils.isEmpty(anonymiseLinkText)) {
            legalAnonymiseStart = legalText.indexOf(anonymiseLinkText);
        }
        // Only the first occurrence of each link text is linked. These two starts are not checked
        // for -1 before setSpan, so the formatted resource must contain both texts.
        int legalTermsOfUseStart = legalText.indexOf(termsOfUseLinkText);
        int legalPrivacyPolicyStart = legalText.indexOf(privacyPolicyLinkText);


        if (legalAnonymiseStart != -1) {
            // Exclusive at both ends, so text inserted right at a link's edge is not pulled into
            // the link.
            legalHyperlink.setSpan(new URLSpan(anonymiseLinkUrl), legalAnonymiseStart, legalAnonymiseStart + anonymiseLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        legalHyperlink.setSpan(new URLSpan(termsOfUseLinkUrl), legalTermsOfUseStart, legalTermsOfUseStart + termsOfUseLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        legalHyperlink.setSpan(new URLSpan(privacyPolicyLinkUrl), legalPrivacyPolicyStart, legalPrivacyPolicyStart + privacyPolicyLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return legalHyperlink;
    }

    public boolean isCanReply() {
        return this.canReply;
    }

    public boolean isAnonymiseEnabled() {
        return this.anonymiseEnabled;
    }

    public boolean isAttachable() {
        return this.attachable;
    }

    public Set<String> createEmptyStringSet() {
        return new HashSet<String>();
    }

    public List<String> getBuyerCannedResponses() {
        // Arrays.asList returns a fixed-size list backed by the resource array, so callers cannot
        // add or remove responses.
        return Arrays.asList(AppInstance.getInstance().getStringArray(R.array.buyer_message_box_canned_responses));
    }

    public String getDefaultMessage() {
        return this.defaultMessage;
    }

    public SpannableString getBuyerLegalText() {
        return buildLegalText(R.string.message_box_legal_requirements);
    }

    public SpannableString getDealerLegalText() {
        return buildLegalText(R.string.email_dealer_legal_requirements);
    }

    public SpannableString getNoticeText() {
        return this.noticeText;
    }

    public List<String> getSellerCannedResponses() {
        return Arrays.asList(AppInstance.getInstance().getStringArray(R.array.seller_message_box_canned_responses));
    }

    public boolean isPictureOnly() {
        return this.pictureOnly;
    }

    public boolean isAnonymised() {
        return this.anonymised;
    }

    public boolean isHasSafetyNotice() {
        return this.hasSafetyNotice;
    }

    public void enableEmailPreference() {
        // Writes to a named private preferences file, not the default shared preferences, and
        // apply saves asynchronously.
        SharedPreferences prefs = AppInstance.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("userPrefersEmail", true);
        editor.apply();
    }

    public boolean isSendCopy() {
        return this.sendCopy;
    }

    public boolean isAutoReply() {
        return this.autoReply;
    }

    public boolean isEmailOptInAndAnonymised() {
        // True only when both flags are set. With the defaults above, both are false, so this
        // returns false.
        return (this.emailOptIn && this.anonymised);
    }

    public boolean isVisibleOnMap() {
        return this.visibleOnMap;
    }

    public boolean isPremiumEnabled() {
        return this.premiumEnabled;
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    public boolean isLegalNoticeShown() {
        return this.legalNoticeShown;
    }

    /**
     * Cached by getInstance only; getConfig does not read this field.
     */
    private static MessageBoxConfig instance = null;
    protected boolean anonymised = false;
    protected boolean emailOptIn = false;
    protected boolean sendCopy = false;
    protected boolean hasSafetyNotice = false;
    protected boolean autoReply = false;
    protected boolean legalNoticeShown = false;
    protected boolean canReply = true;
    protected boolean attachable = true;
    protected boolean pictureAllowed = false;
    protected String defaultMessage = "Here is a picture";
    protected SpannableString noticeText = new SpannableString("");
    protected boolean anonymiseEnabled = true;
    protected boolean blocked = false;
    protected boolean visibleOnMap = true;
    protected boolean premiumEnabled = true;
    protected boolean pictureOnly = false;
    private final UserAccountManager accountManager;

    /**
     * The no-argument form takes the account manager from its singleton, and the second form lets
     * a caller supply one.
     */
    public MessageBoxConfig() {
        this(UserAccountManager.getInstance());
    }

    public MessageBoxConfig(UserAccountManager accountManager) {
        this.accountManager = accountManager;
    }
}
