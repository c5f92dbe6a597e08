/*
 * Runs the reply-by-email screen for an ad. It reads the ad and an optional reply template id from
 * the fragment arguments, builds and validates a name, email, phone and message form, and sends
 * the reply in one of two ways: directly through ContactPosterManager, or, when a file is
 * attached, by posting a sticky ContactMessage and queuing AttachmentUploadAndEmailService. In
 * template mode the form stays hidden until ReplyTemplateRepository returns a template, or until a
 * built-in default is applied after an error; the template decides which fields show and whether
 * attaching is offered. AttachmentSaveTask copies picked files into an attachments folder under
 * the app files directory, and the attachment's path, name, size and source survive recreation
 * through the saved state. Manager and repository listeners are added in onResume and removed in
 * onPause, and the EventBus registration spans onStart to onStop.
 */
package com.ebay.app.contactPoster.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsParams;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CompletionCallback;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.contactPoster.ContactPosterManager;
import com.ebay.app.contactPoster.ReplyTemplateRepository;
import com.ebay.app.contactPoster.data.AdLoadedEvent;
import com.ebay.app.contactPoster.data.ContactIds;
import com.ebay.app.contactPoster.data.ContactMessage;
import com.ebay.app.contactPoster.models.ReplyTemplate;
import com.ebay.app.contactPoster.models.mappers.CapiReplyTemplateMapper;
import com.ebay.app.contactPoster.models.raw.ReplyToAdData;
import com.ebay.app.contactPoster.services.AttachmentUploadAndEmailService;
import com.ebay.app.contactPoster.views.ContactPosterQuickRepliesView;
import com.ebay.app.contactPoster.widgets.FeedbackLoopView;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.search.models.MetaDataOption;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.ReplyToAdResponse;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.UserRatings;
import com.drarotor.android.beta.R;

import app.logging.AppLog;
import app.logging.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click and custom-layout listener for its own success dialog, as the
 * ContactPosterManager listener for send results and as the ReplyTemplateRepository listener for
 * template fetches. The dialog builders name this class, not an instance, as the listener.
 */
public class ReplyToAdFragment extends BaseFragment implements BaseDialogFragment.ClickListener, BaseDialogFragment.CustomLayoutListener, ContactPosterManager.ContactPosterListener, ReplyTemplateRepository.ReplyTemplateListener {

    /**
     * Request code for the document chooser started by openFilePicker; onActivityResult matches it
     * to route the picked file to handlePickedFile.
     */
    protected static final int CHOOSE_FILE_BROWSER_REQUEST_CODE = 6;
    private static final String LOG_TAG = "i";


    /**
     * Ad being replied to, read from the "ad" argument in onCreateView; many methods dereference
     * it without a null check after that point.
     */
    Ad ad;
    /**
     * Template used in template mode; after applyReplyTemplate it holds a copy without the
     * attachment tag, and validateForm and both send paths read it.
     */
    private ReplyTemplate replyTemplate;
    private View rootView;
    protected MaterialEditText emailField;
    private MaterialEditText messageField;
    protected MaterialEditText nameField;
    protected MaterialEditText phoneField;
    private TextView disclaimerView;

    /**
     * Shared category cache, used for the attach-menu root check and for the eligible-category
     * test.
     */
    private CategoryCache categoryManager = CategoryCache.getInstance();

    /**
     * Decides whether validateName treats the name as required outside template mode.
     */
    private boolean showNameField;
    /**
     * Set from isDealerAdEligible. Outside template mode it makes the phone field visible and
     * required, and it is also sent as the share-contact flag.
     */
    private boolean namePhoneRequired;

    /**
     * Raw "ReplyTemplate" argument; onResume passes it to fetchTemplate on each resume while
     * template mode is on.
     */
    private String replyTemplateId;

    /**
     * True when a non-empty template id was given. It switches validation to the template's
     * options and makes onResume fetch the template.
     */
    private boolean useReplyTemplate;

    /**
     * Set once onReplySent runs, so trackCancel stops reporting a cancel.
     */
    private boolean emailSent;

    private ContactPosterQuickRepliesView quickRepliesView;

    /**
     * Latches to true once attaching is allowed; after that, onCreateOptionsMenu stops recomputing
     * it.
     */
    private boolean showAttachMenu;
    /**
     * Keeps attach_file_menu from being inflated twice into the same menu. It is reset in onPause
     * and by applyAttachmentOption so that the next menu build adds the item again.
     */
    private boolean attachMenuInflated = false;

    private View attachmentDisplay;
    private TextView attachmentNameView;
    /**
     * Absolute path of the copied temp file. A non-null value sends the send button down the
     * upload path instead of sendReply.
     */
    String attachmentFilepath;
    String attachmentFilename;
    private String attachmentSource; // user friendly label
    /**
     * -1 means either no saved attachment or an unknown size; onResume shows the attachment row
     * only when the value is 0 or more.
     */
    private long attachmentSize = -1;

    /**
     * Kept so onDestroy can cancel a copy that is still running.
     */
    private AttachmentSaveTask attachmentTask;

    /**
     * Last quick-reply pick from the bus; its ids feed the success analytics label. Both analytics
     * helpers return an empty string while it is null.
     */
    private ContactIds replyDataEvent;

    /**
     * Single listener instance, so the same object is added in onResume and removed in onPause.
     */
    private CacheListener.CacheListenerAdapter<UserProfile> profileListener = new ProfileCallback(this);

    /**
     * Shared watcher instance, so refreshTextWatchers can remove and re-add the same object on
     * every field.
     */
    private TextWatcher textWatcher = new FormTextWatcher(this);

    /**
     * Returns true when the lowercased extension equals an entry of getAllowedDocumentTypes, and
     * validateAttachment accepts the file only on true. For example, "PDF" is compared as "pdf".
     */
    private boolean isBlockedExtension(String extension) {
        String[] blockedExtensions = AppConfig.getInstance().getAllowedDocumentTypes();

        for (String blockedExtension : blockedExtensions) {
            if (blockedExtension.equals(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Resets all four attachment fields and deletes every file in filesDir/attachments, but only
     * if that directory exists; otherwise the fields stay as they are. It returns false in every
     * case.
     */
    private boolean clearAttachments(String filesDir) {
        File tempDir = new File(filesDir + File.separator + "attachments");
        if (tempDir.exists() && tempDir.isDirectory()) {
            attachmentFilepath = null;
            attachmentFilename = null;
            attachmentSize = -1;
            attachmentSource = null;

            for (String fileName : tempDir.list()) {
                new File(filesDir + File.separator + "attachments" + File.separator + fileName).delete();
            }
        }
        return false;
    }

    /**
     * Delegates to AppConfig.isValidKeyword, whereas the form validation uses
     * FormatUtils.isValidEmail.
     */
    private boolean isValidEmail(String email) {
        return AppConfig.getInstance().isValidKeyword(email);
    }

    /**
     * Sends R2SEmailBegin with the ad, the given category label and an attachments flag of false.
     * When contact ratings are enabled and the ad has a user id, the send waits for the
     * asynchronous ratings fetch, which is why the builder is final and captured by the callback.
     * Ratings are added only when the fetch returns non-null.
     */
    private void trackBegin(String trackingCategory) {

        final AnalyticsBuilder analyticsBuilder = createAnalyticsEvent();
        analyticsBuilder.withAd(ad);
        analyticsBuilder.withLabel(trackingCategory);
        analyticsBuilder.withCategory(AnalyticsUtils.getRecentPageViewName());
        analyticsBuilder.withLabel(AnalyticsParams.attachmentsParam(false));
        if (AppConfig.getInstance().isContactRatingsEnabled() &&
                ad!= null && !TextUtils.isEmpty(ad.getUserId())) {
            UserProfileManager.getInstance().fetchUserRatings(ad.getUserId(), new CompletionCallback<UserRatings>() {
                @Override
                public void onComplete(UserRatings ratings) {
                    //If we have fetched the ratings
                    if (ratings != null )
                        analyticsBuilder.withRatings(ratings);
                    analyticsBuilder.sendEvent("R2SEmailBegin");
                }
            });
        }
        else {
            analyticsBuilder.sendEvent("R2SEmailBegin");
        }

    }

    /**
     * Shows the attachment row. A stored name shorter than 30 characters is shown in full; a
     * longer one is cut to its first 30 characters plus "...". A positive size is appended after "
     * - ". Example: a 42-character name of 120000 bytes shows 30 characters, "...", " - " and
     * FormatUtils.formatFileSize(120000). Both callers pass attachmentFilename.
     */
    private void showAttachmentName(String fullPathName) {
        if (attachmentDisplay != null) {
            attachmentDisplay.setVisibility(View.VISIBLE);
            StringBuilder displayedAttachmentText = new StringBuilder();
            if (attachmentFilename.length() < 30) {
                displayedAttachmentText.append(attachmentFilename);
            } else {
                displayedAttachmentText.append(fullPathName.substring(0, 30));
                displayedAttachmentText.append("...");
            }
            if (attachmentSize > 0) {
                AppLog.debug("TAG", "attachment file size = " + attachmentSize);
                displayedAttachmentText.append(" - ");
                displayedAttachmentText.append(FormatUtils.formatFileSize(attachmentSize));
            }
            attachmentNameView.setText(displayedAttachmentText.toString());
        }
    }

    /**
     * Asks the package manager for activities that accept the same ACTION_OPEN_DOCUMENT intent the
     * picker sends, and logs each handler's package. With no handler, onCreateOptionsMenu leaves
     * the attach item out.
     */
    private boolean hasFileHandlerApp() {
        Intent newIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        newIntent.setType("*/*");
        newIntent.addCategory(Intent.CATEGORY_OPENABLE);
        newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        List<ResolveInfo> handlingActivities = packageManager.queryIntentActivities(newIntent, 0);
        boolean hasFileHandler = handlingActivities.size() > 0;
        if (hasFileHandler) {
            for (ResolveInfo info : handlingActivities) {
                AppLog.debug(LOG_TAG, "App found to handle attachment: " + info.activityInfo.packageName);
            }
        }
        return hasFileHandler;
    }

    /**
     * Quick replies are offered only while the message is empty; in that case
     * ContactPosterQuickRepliesView decides its own visibility.
     */
    final void updateQuickReplies() {
        if (TextUtils.isEmpty(messageField.getText())) {
            quickRepliesView.updateVisibility();
        } else {
            quickRepliesView.hide();
        }
    }

    /**
     * Empty until a quick reply has been picked.
     */
    private String getAnalyticsMessageId() {
        if (replyDataEvent != null) {
            return AnalyticsParams.precannedIdParam(replyDataEvent.getSecond());
        }
        return "";
    }

    /**
     * Built from the picked reply's first id and its key text; empty until a quick reply has been
     * picked.
     */
    private String getAnalyticsTemplateInfo() {
        if (replyDataEvent != null) {
            return AnalyticsParams.precannedMessageParam(replyDataEvent.getFirst(), replyDataEvent.getKey());
        }
        return "";
    }

    /**
     * Only clears and hides the row; the attachment fields and the temp file are left in place.
     */
    final void hideAttachment() {
        if (attachmentNameView != null && attachmentDisplay != null) {
            attachmentNameView.setText("");
            attachmentDisplay.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a failed validation. Removing first keeps each field at a single registration of
     * the shared watcher, however many times the send button is pressed.
     */
    private void refreshTextWatchers() {
        emailField.removeTextChangedListener(textWatcher);
        nameField.removeTextChangedListener(textWatcher);
        messageField.removeTextChangedListener(textWatcher);
        phoneField.removeTextChangedListener(textWatcher);

        emailField.addTextChangedListener(textWatcher);
        nameField.addTextChangedListener(textWatcher);
        messageField.addTextChangedListener(textWatcher);
        phoneField.addTextChangedListener(textWatcher);
    }

    /**
     * This method opens the File Picker Activity to select the attachment
     */
    private void openFilePicker() {
        // Uses the same intent that hasFileHandlerApp queries, wrapped in a chooser; the result
        // returns to onActivityResult with CHOOSE_FILE_BROWSER_REQUEST_CODE.
        Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        chooseFile.setType("*/*");
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        chooseFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intent = Intent.createChooser(chooseFile, getResources().getString(R.string.ChooseFileBrowser));
        startActivityForResult(intent, CHOOSE_FILE_BROWSER_REQUEST_CODE);
    }

    /**
     * Posts the form contents and attachment details on the event bus, sticky: the upload service
     * takes them from there when it runs.
     */
    private void dispatchSendEmailEvent() {
        // Must run before startAttachmentUpload so the sticky message is already on the bus when
        // the service looks for it. The message text goes in through the local "subject" and
        // setMessage. Send copy is fixed to false, allow reply follows template mode, and share
        // contact follows namePhoneRequired.
        String emailText = getEmailText();
        String subject = messageField.getText().toString();
        String senderName = nameField.getText().toString();
        String phone = phoneField.getText().toString();
        ContactMessage.ContactMessageBuilder builder = new ContactMessage.ContactMessageBuilder(ad);
        builder.setAttachmentFileName(attachmentFilename);
        builder.setAttachmentFilePath(attachmentFilepath);
        builder.setAttachmentSource(attachmentSource);
        builder.setReplyTemplate(replyTemplate);
        builder.setSendCopy(false);
        builder.setAllowReply(useReplyTemplate);
        builder.setShareContact(namePhoneRequired);
        builder.setSenderEmail(emailText);
        builder.setMessage(subject);
        builder.setSenderName(senderName);
        builder.setSenderPhone(phone);
        ContactMessage message = builder.build();
        // A sticky post keeps the latest ContactMessage on the default bus, so a subscriber that
        // registers later still receives it.
        EventBus.getDefault().postSticky(message);
    }

    /**
     * Only non-empty stored values overwrite the fields, so nothing is blanked when the store is
     * empty. Outside template mode it runs from onCreateView; in template mode it runs after a
     * template is applied.
     */
    private void prefillUserFields() {
        String email = UserAccountManager.getInstance().getUserInfoStore().getEmailAddress();
        String name = UserAccountManager.getInstance().getUserInfoStore().getDisplayName();
        if (email.length() > 0) {
            emailField.setText(email);
        }
        if (name.length() > 0) {
            nameField.setText(name);
        }
    }

    /**
     * Dealer ads get the dealer legal text and all other ads the buyer text. The spannable buffer
     * together with LinkMovementMethod makes links in that text tappable.
     */
    private void setupDisclaimer() {
        if (disclaimerView != null) {
            disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
            if (getAd() != null && getAd().isDealerAd()) {
                disclaimerView.setText(MessageBoxConfig.getConfig().getDealerLegalText(), TextView.BufferType.SPANNABLE);
            } else {
                disclaimerView.setText(MessageBoxConfig.getConfig().getBuyerLegalText(), TextView.BufferType.SPANNABLE);
            }
            disclaimerView.setVisibility(View.VISIBLE);
            disclaimerView.setLinkTextColor(getColor(R.color.accentSecondary));
        }
    }

    /**
     * This method shows the error Dialog if the attachment is larger than the allowed size
     */
    private void showFileSizeError() {
        // Posting to rootView runs the dialog on the UI thread. This matters because
        // AttachmentSaveTask can reach this method through validateAttachment on its worker
        // thread.
        if (rootView != null) {
            rootView.post(new FileSizeErrorRunnable(this));
        }
    }

    /**
     * This method shows the error Dialog if the user tries to upload a file whose type
     * is not supported
     */
    private void showFileTypeError() {
        // Posted like the other error dialogs; validateAttachment calls it when isBlockedExtension
        // does not return true for the extension.
        if (rootView != null) {
            rootView.post(new FileTypeErrorRunnable(this));
        }
    }

    /**
     * Fallback used by onTemplateError. It builds the ad id, name, email and message options, all
     * required, leaves the last two options null, and applies the result as if it had been
     * fetched.
     */
    private void loadDefaultTemplate() {
        Resources res = getResources();
        ReplyTemplate replyTemplate = new ReplyTemplate(
                new MetaDataOption("Ad ID", "LONG", "required"),
                new MetaDataOption(res.getString(R.string.yourNameRequired), "STRING", "required"),
                new MetaDataOption(res.getString(R.string.emailRequired), "STRING", "required"),
                new MetaDataOption(res.getString(R.string.YourMessageToAdPoster), "STRING", "required"),
                null,
                null
        );
        applyReplyTemplate(replyTemplate);
    }

    /**
     * This method shows the error Dialog if the attachment could not be found or copied
     */
    private void showFileNotFoundError() {
        // Reached from handleFileUri for a missing path and from onPostExecute after a failed or
        // rejected copy.
        if (rootView != null) {
            rootView.post(new FileErrorRunnable(this));
        }
    }

    /**
     * Logs an AddDocumentAttempt event, then queues AttachmentUploadAndEmailService under job id
     * 1004 with the new-upload action. The intent carries no form data; that comes from the sticky
     * ContactMessage.
     */
    private void startAttachmentUpload() {
        hideKeyboard();

        AnalyticsBuilder analyticsEventBuilder = createAnalyticsEvent();
        analyticsEventBuilder.withCategory("R2SEmail");
        analyticsEventBuilder.withAd(ad);
        analyticsEventBuilder.withLabel(AnalyticsParams.documentFailParam("AddDocumentAttempt", attachmentFilename, attachmentSource, null));
        analyticsEventBuilder.sendEvent("AddDocumentAttempt");

        Intent intent = new Intent(CoreApplication.getInstance(), AttachmentUploadAndEmailService.class);
        intent.setAction("com.ebay.app.action.newAttachmentUpload");
        JobIntentService.enqueueWork(CoreApplication.getInstance(), AttachmentUploadAndEmailService.class, 1004, intent);
    }


    /**
     * Every validator runs even after one fails: & and &= do not short-circuit, and the plain
     * branch calls all four before combining, so each bad field shows its error at once. In
     * template mode only options present in the template are checked, each with its own required
     * flag, and a null template fails. Example: outside template mode with showNameField false, an
     * empty name passes but an empty message marks the message field Required.
     */
    final boolean validateForm() {
        if (useReplyTemplate) {
            if (replyTemplate == null) {
                return false;
            }

            MetaDataOption username = replyTemplate.getUsername();
            MetaDataOption replyFromEmail = replyTemplate.getReplyFromEmail();
            MetaDataOption replyMessage = replyTemplate.getReplyMessage();
            MetaDataOption phone = replyTemplate.getPhone();

            // validate whatever fields we have metadata configs for
            boolean isFormValid = true;
            if (username != null) {
                // This first check assigns rather than ANDs, because nothing has been checked
                // before it.
                isFormValid = !username.isRequired() || nameField.getText().length() > 0;
                if (!isFormValid) {
                    showFieldError(nameField, getResources().getString(R.string.Required));
                }
            }
            if (replyFromEmail != null) {
                isFormValid &= validateEmail(replyFromEmail.isRequired());
            }
            if (replyMessage != null) {
                isFormValid &= validateMessage(replyMessage.isRequired());
            }
            if (phone != null) {
                isFormValid &= validatePhone(phone.isRequired());
            }

            return isFormValid;
        }

        boolean nameValid = validateName(showNameField);
        boolean phoneValid = validatePhone(namePhoneRequired);
        boolean messageValid = validateMessage(true);
        boolean emailValid = validateEmail(true);

        return messageValid && nameValid && phoneValid && emailValid;
    }

    /**
     * A field that is not required is always valid, even with malformed text. When required, the
     * trimmed value shows Required if empty and Invalid if FormatUtils.isValidEmail rejects it.
     */
    private boolean validateEmail(boolean required) {
        String email = getEmailText().trim();
        boolean emailValid = !(required && !FormatUtils.isValidEmail(email));
        if (!emailValid) {
            if (TextUtils.isEmpty(email)) {
                showFieldError(emailField, getResources().getString(R.string.Required));
            } else {
                showFieldError(emailField, getResources().getString(R.string.Invalid));
            }
        }
        return emailValid;
    }

    /**
     * Whitespace-only text counts as empty here, unlike the name check.
     */
    private boolean validateMessage(boolean required) {
        boolean messageValid = !(required && messageField.getText().toString().trim().length() <= 0);
        if (!messageValid) {
            showFieldError(messageField, getResources().getString(R.string.Required));
        }
        return messageValid;
    }

    /**
     * Any character, including a space, satisfies this check.
     */
    private boolean validateName(boolean required) {
        boolean nameValid = !(required && nameField.getText().length() <= 0);
        if (!nameValid) {
            showFieldError(nameField, getResources().getString(R.string.Required));
        }
        return nameValid;
    }

    /**
     * When required, an empty value shows Required and a non-empty value failing
     * FormatUtils.isValidPhone shows Invalid. When not required, any value passes.
     */
    private boolean validatePhone(boolean required) {
        boolean phoneValid = !(required && (phoneField.getText().length() <= 0 || !FormatUtils.isValidPhone(phoneField.getText().toString())));
        if (!phoneValid) {
            if (phoneField.getText().length() > 0) {
                showFieldError(phoneField, getResources().getString(R.string.Invalid));
            } else {
                showFieldError(phoneField, getResources().getString(R.string.Required));
            }
        }
        return phoneValid;
    }

    /**
     * Moves the caret after the text so typing continues at the end of an inserted quick reply.
     */
    protected void setMessageText(String message) {
        AppLog.debug(LOG_TAG, "setMessage: " + message);
        messageField.setText(message);
        messageField.requestFocus();
        messageField.setSelection(message.length());
    }

    /**
     * Reports R2SEmailCancel, with whether a file is attached, only if no reply has succeeded.
     */
    public void trackCancel() {
        if (!emailSent) {
            AnalyticsBuilder analyticsEventBuilder = createAnalyticsEvent();
            analyticsEventBuilder.withCategory("R2SEmail");
            analyticsEventBuilder.withAd(ad);
            analyticsEventBuilder.withLabel(AnalyticsParams.attachmentsParam(attachmentFilename != null));
            analyticsEventBuilder.sendEvent("R2SEmailCancel");
        }
    }

    /**
     * Both branches use the tag "successDialog", which onClick and onCustomLayoutInflated match.
     * The feedback branch also adds the survey layout and a bundle holding action and category,
     * which comes back in onCustomLayoutInflated.
     */
    protected void showSuccessDialog(String title) {
        ActionDialog dialog;

        if (FeedbackLoopView.FeedbackLoopPolicy.shouldShowFeedbackLoop(getActivity())) {
            Bundle data = new Bundle();
            data.putString("action", "ContactPosterSuccessMailSurvey");
            data.putString("category", "R2SEmail");

            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("successDialog");
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.OK));
            builder.setPositiveListener(ReplyToAdFragment.class);
            builder.setCustomLayout(R.layout.feedback_loop_dialog);
            builder.setCustomLayoutListener(ReplyToAdFragment.class);
            builder.setCallbackObject(data);

            dialog = builder.build();
        } else {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("successDialog");
            builder.setTitle(title);
            builder.setPositiveButton(getResources().getString(R.string.OK));
            builder.setPositiveListener(ReplyToAdFragment.class);
            dialog = builder.build();
        }

        dialog.showReplacing(getActivity(), getFragmentManager());
    }

    public Ad getAd() {
        return ad;
    }

    /**
     * Protected factory, so each tracking call gets a fresh builder and a subclass can supply its
     * own.
     */
    protected AnalyticsBuilder createAnalyticsEvent() {
        return new AnalyticsBuilder();
    }

    /**
     * Validation, direct sending and the sticky message all read the email through this protected
     * method.
     */
    protected String getEmailText() {
        return emailField.getText().toString();
    }

    /**
     * Whether name and phone are required for this dealer ad.
     *
     * @return
     */
    protected boolean isDealerAdEligible() {
        // Reads ad, so it must run after the ad argument is loaded, as onCreateView does.
        return AppConfig.getInstance().isDealerEnabled()
                && AppConfig.getInstance().getDisabledSet().contains(ad.getCategoryId())
                && ad.isDealerAd();
    }

    /**
     * The result returns asynchronously to onReplySent or onReplyFailed through the listener
     * registered in onResume. The template and the namePhoneRequired flag travel with the field
     * values.
     */
    public void sendReply() {
        ReplyToAdData replyData =
                new ReplyToAdData.ReplyToAdDataBuilder()
                        .ad(ad)
                        .name(nameField.getText().toString())
                        .email(getEmailText())
                        .message(messageField.getText().toString())
                        .phone(phoneField.getText().toString())
                        .useReplyTemplate(useReplyTemplate)
                        .templateData(replyTemplate)
                        .sendCopy(false)
                        .namePhoneRequired(namePhoneRequired)
                        .channelId(ad.getChannelId())
                        .build();

        ContactPosterManager.getInstance().sendReply(replyData);
    }

    /**
     * Requires a non-null ad that passes none of the three ad-type exclusions and does pass
     * isChatAllowed and isSendAllowed; a null ad disables quick replies.
     */
    protected boolean shouldShowQuickReplies() {
        return ad != null && !ad.isCASAd() && !ad.isZipRecruiterAd() && !ad.isDealerAd() && isChatAllowed(ad) && isSendAllowed(ad);
    }

    protected void showMessageSentDialog() {
        showSuccessDialog(getString(R.string.MessageSent));
    }

    @Override
    public String getActionBarTitle() {
        // Falls back to the generic Email title when there is no ad, no cached profile or a blank
        // display name.
        UserProfile profile = ad != null ? UserProfileManager.getInstance().getProfile(ad.getUserId()) : null;
        if (profile == null || StringUtils.isBlank(profile.getDisplayName())) {
            return getString(R.string.Email);
        } else {
            return getString(R.string.EmailUser, profile.getDisplayName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        AppLog.debug(LOG_TAG, "onActivityResult fragment");
        // A picker result without a data URI is ignored. Request code 10 with RESULT_OK finishes
        // the screen if conversations are already loaded and otherwise shows the blocking progress
        // bar.
        switch (requestCode) {
            case CHOOSE_FILE_BROWSER_REQUEST_CODE:
                AppLog.debug(LOG_TAG, "R2S_FILE_RETURNED_CODE: " + ((result == null) || (result.getData() == null) ? "null" : result.getData().getPath()));
                if (result != null && result.getData() != null) {
                    handlePickedFile(result);
                }
                break;
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    if (ConversationManager.getInstance().isLoaded()) {
                        finish();
                    } else {
                        showBlockingProgressBar();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onClick(String dialog, int selection, Bundle data) {
        // Close the screen once the success dialog is confirmed
        if ("successDialog".equals(dialog) && selection == DialogInterface.BUTTON_POSITIVE) {
            // Only the OK button of the success dialog closes the screen. If this activity is the
            // task root, the whole affinity finishes; otherwise only this activity does.
            if (getActivity().isTaskRoot()) {
                getActivity().finishAffinity();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Once the attachment menu is enabled it stays enabled when the menu is recreated.
        if (!showAttachMenu) {
            // Attaching is allowed when a user account provider exists, the ad's top-level
            // category is the configured root, the ad's category is not in the attachment-disabled
            // list, and a document picker app is installed.
            AppConfig appConfig = AppConfig.getInstance();
            final String currentAdCategoryId = ad.getCategoryId();
            String currentAdRootCategoryId = categoryManager.getCategory(currentAdCategoryId).getL1().getId();
            boolean isChildOfAttachmentDisabled = appConfig.getAttachmentDisabledCategories().contains(currentAdCategoryId);
            showAttachMenu = appConfig.hasUserAccountProvider() &&
                    AppConfig.getInstance().getRootCategoryId().equals(currentAdRootCategoryId) &&
                    !isChildOfAttachmentDisabled && hasFileHandlerApp();
        }
        // The send menu is inflated on every build, but the attach menu only once until
        // attachMenuInflated is reset.
        inflater.inflate(R.menu.send_email_reply_menu, menu);
        if (showAttachMenu && !attachMenuInflated) {
            inflater.inflate(R.menu.attach_file_menu, menu);
            attachMenuInflated = true;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reply_ad, container, false);

        // The arguments must contain the ad. It is read before isDealerAdEligible and before the
        // quick-reply and disclaimer setup, all of which use it.
        Bundle extras = getArguments();
        ad = extras.getParcelable("ad");

        namePhoneRequired = isDealerAdEligible();
        replyTemplateId = extras.getString("ReplyTemplate");

        // The name becomes required when logged-out replies are allowed, or when the dealer ad
        // needs name and phone.
        showNameField = AppConfig.getInstance().isLoggedOutReplyAllowed() || namePhoneRequired;
        emailField = (MaterialEditText) rootView.findViewById(R.id.email);

        nameField = (MaterialEditText) rootView.findViewById(R.id.name);

        messageField = (MaterialEditText) rootView.findViewById(R.id.your_message);
        phoneField = (MaterialEditText) rootView.findViewById(R.id.phone);

        quickRepliesView = (ContactPosterQuickRepliesView) rootView.findViewById(R.id.quick_replies_view);
        quickRepliesView.setShowQuickReplies(shouldShowQuickReplies());
        quickRepliesView.setupQuickReplyMessages(ad.getId());

        disclaimerView = (TextView) rootView.findViewById(R.id.dynamicContactPosterDisclaimer);
        setupDisclaimer();

        // This message watcher is attached once here. The shared textWatcher is attached only
        // after a failed send.
        messageField.addTextChangedListener(new ContactTextWatcher(this));


        // Caps the name length at the post-ad title maximum.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(PostAdConfig.getInstance().getMaxTitleLength());
        nameField.setFilters(filterArray);

        attachmentDisplay = rootView.findViewById(R.id.attachment_display);
        attachmentNameView = (TextView) rootView.findViewById(R.id.attachment_name);
        ImageButton attachmentCancelButton = (ImageButton) rootView.findViewById(R.id.attachment_cancel);
        attachmentCancelButton.setOnClickListener(new ContactClickListener(this));


        // Restores the values written by onSaveInstanceState, defaulting the size to -1; onResume
        // then redraws the attachment row.
        if (savedInstanceState != null) {
            attachmentFilepath = savedInstanceState.getString("attachmentFilepath");
            attachmentFilename = savedInstanceState.getString("attachmentFilename");
            attachmentSize = savedInstanceState.getLong("attachmentFilesize", -1);
            attachmentSource = savedInstanceState.getString("attachmentSource");
        }

        // R2SEmailBegin is sent only when the caller supplied a begin category.
        if(getArguments().containsKey("ContactUserBeginCategory")) {
            trackBegin(getArguments().getString("ContactUserBeginCategory"));
        }

        AnalyticsBuilder analyticsEventBuilder = createAnalyticsEvent();
        analyticsEventBuilder.withAd(ad);
        analyticsEventBuilder.withPageName("R2SEmail");
        // Reset for every new view, so trackCancel reports a cancel until a reply succeeds.
        emailSent = false;

        // A missing or empty template id means the plain form. With an id, the whole view stays
        // hidden until applyReplyTemplate makes it visible.
        useReplyTemplate = replyTemplateId != null && replyTemplateId.length() != 0;
        if (useReplyTemplate) {
            rootView.setVisibility(View.GONE);
        } else {
            phoneField.setVisibility(namePhoneRequired ? View.VISIBLE : View.GONE);
            prefillUserFields();
        }
        // Announces the ad on the default bus each time the view is created.
        EventBus.getDefault().post(new AdLoadedEvent(ad));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(false) lets a running copy finish; under AsyncTask rules, onPostExecute is then
        // not delivered.
        if (attachmentTask != null) {
            attachmentTask.cancel(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactIds replyDataEvent) {
        // Quick-reply picks arrive on the main thread while registered. The key becomes the
        // message text, and the event is kept for the analytics ids.
        setMessageText(replyDataEvent.getKey());
        this.replyDataEvent = replyDataEvent;
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle data) {
        // Only hides the progress bar; no retry is started.
        hideBlockingProgressBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.attachment_button) {
            openFilePicker();
            return true;
        }
        if (item.getItemId() == R.id.email_reply_send_button) {
            // A valid form with no attachment sends directly. With an attachment, the sticky
            // message is posted first, then the upload job is queued, and the success dialog opens
            // at once with the upload-in-progress text. An invalid form re-attaches the shared
            // watcher.
            if (validateForm()) {
                if (attachmentFilepath == null) {
                    sendReply();
                } else {
                    // Deliver user input to be sent as email after a successful upload
                    dispatchSendEmailEvent();
                    startAttachmentUpload();
                    this.showSuccessDialog(mContext.getString(R.string.upload_attachment_progress));
                }
            } else {
                refreshTextWatchers();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registrations made in onResume.
        ReplyTemplateRepository.getInstance().removeListener(this);
        ContactPosterManager.getInstance().removeListener(this);
        // Reset here so the attach menu can be inflated again when the options menu is rebuilt
        // after resuming.
        attachMenuInflated = false;
        UserProfileManager.getInstance().removeListener(profileListener);

        // Kill the keyboard
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(nameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(messageField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(phoneField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();

        ReplyTemplateRepository.getInstance().addListener(this);
        ContactPosterManager.getInstance().addListener(this);

        UserProfileManager.getInstance().addListener(profileListener);

        // In template mode the template is fetched on every resume behind a blocking progress bar,
        // which onTemplateLoaded or onTemplateError later hides.
        if (useReplyTemplate) {
            showBlockingProgressBar();
            String channelId = ad.getChannelId();
            ReplyTemplateRepository.getInstance().fetchTemplate(replyTemplateId, channelId);
        }

        // Loads the poster's profile; profileListener, registered just above, receives it.
        UserProfileManager.getInstance().loadProfileForAd(ad);

        // The row is redrawn only for a fully saved attachment, so a copy that ended at size -1 is
        // not shown.
        if (attachmentFilepath != null && attachmentFilename != null && attachmentSize >= 0) {
            showAttachmentName(attachmentFilename);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreateView.
        outState.putString("attachmentFilepath", attachmentFilepath);
        outState.putString("attachmentFilename", attachmentFilename);
        outState.putLong("attachmentFilesize", attachmentSize);
        outState.putString("attachmentSource", attachmentSource);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, which covers the ContactIds subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private boolean isChatAllowed(Ad ad) {
        // True for any non-dealer ad. For a dealer ad, true only when the fragment's ad has chat
        // disabled as a contact method.
        return !ad.isDealerAd() || !this.ad.isContactMethodEnabled(Ad.ContactMethod.CHAT);
    }


    private boolean isSendAllowed(Ad ad) {
        // Outside the eligible categories, sending is always allowed; inside them, only when the
        // feature flag is on.
        return !isInEligibleCategory(ad) || AppConfig.getInstance().isFeatureEnabled();
    }

    public boolean isInEligibleCategory(Ad ad) {
        // Looks up the ad's category in the category cache and tests it against the configured
        // root.
        return isInRootCategory(categoryManager.getCategory(ad.getCategoryId()));
    }

    @Override
    public void onTemplateError(ApiError error) {
        // Hides the progress bar, then applies the default template only while the fragment is
        // attached, because building the default needs resources.
        hideBlockingProgressBar();
        if (isAdded()) {
            loadDefaultTemplate();
        }
    }

    private void handleFileUri(Intent result) {
        // The URI path is used directly as a file path and the source is always "local".
        // attachmentFilepath is left to the save task, so a missing or refused file does not replace it.
        String filePath = result.getData().getPath();
        File attachmentFile = new File(filePath);
        attachmentSource = "local";
        // Unlike the cursor path, a missing file here shows the not-found dialog immediately.
        if (attachmentFile.exists()) {
            String shortName = attachmentFile.getName();
            long attachmentSizeInBytes = attachmentFile.length();
            if (validateAttachment(shortName, attachmentSizeInBytes)) {
                startAttachmentSave(result, shortName, attachmentSizeInBytes);
            }
        } else {
            AppLog.error(LOG_TAG, "File at " + ((filePath != null) ? filePath : "<null>") + " not found!");
            showFileNotFoundError();
        }
    }

    public boolean isInRootCategory(Category category) {
        AppConfig appConfig = AppConfig.getInstance();
        // True for the root category itself or for any category below it.
        return appConfig.getRootCategoryId().equals(category.getId())
                || category.equalsOrHasParent(appConfig.getRootCategoryId());
    }

    private void handlePickedFile(Intent result) {
        if (result != null && result.getData() != null) {
            AppLog.debug(LOG_TAG, "file source: " + result.getData().toString());
            // A null cursor from the content resolver falls back to treating the URI path as a
            // file path. Otherwise the cursor is closed after its first row has been read.
            Cursor cursor = getActivity().getContentResolver().query(result.getData(), null, null, null, null);
            if (cursor == null) {
                handleFileUri(result);
            } else {
                readFileCursor(result, cursor);
                cursor.close();
            }
        }
    }

    /**
     * Requires ad to be set, since it writes the ad id into the template's ad-id option. Each form
     * field is shown only when the template has an option for it.
     */
    private void applyReplyTemplate(ReplyTemplate replyTemplate) {
        this.replyTemplate = replyTemplate;

        // set ad ID
        MetaDataOption adId = this.replyTemplate.getAdId();
        if (adId != null) {
            adId.stringValue = ad.getId();
        }
        MetaDataOption username = this.replyTemplate.getUsername();
        MetaDataOption replyFromEmail = this.replyTemplate.getReplyFromEmail();
        MetaDataOption replyMessage = this.replyTemplate.getReplyMessage();
        MetaDataOption phone = this.replyTemplate.getPhone();
        MetaDataOption attachmentFile = this.replyTemplate.getAttachmentId();

        bindField(username, nameField);
        bindField(replyFromEmail, emailField);
        bindField(replyMessage, messageField);
        bindField(phone, phoneField);
        // Reads the attachment option before the tag is stripped from the template; attachments
        // then go through the upload path instead.
        applyAttachmentOption(attachmentFile);

        // Remove the attachment tag from the template
        this.replyTemplate = new CapiReplyTemplateMapper().copyTemplateAndRemoveAttachmentTag(this.replyTemplate);

        // Prefilling and revealing come last, after each field's visibility has been set.
        prefillUserFields();
        rootView.setVisibility(View.VISIBLE);
    }

    private void readFileCursor(Intent data, Cursor cursor) {
        String fileName = null;
        long fileSize = -1;
        String mimeType = null;

        // Set the user friendly source of file
        if (data.getData().toString().contains("com.google.android.apps.docs")) {
            // Any URI whose text contains the Drive app package counts as google drive, and
            // everything else as local. The label feeds analytics and the ContactMessage.
            attachmentSource = "google drive";
        } else {
            attachmentSource = "local";
        }

        // An empty cursor, or one with no display name, leads to no save and no error dialog. A
        // missing size stays -1, which validateAttachment lets through so the save task can check
        // the size.
        if (cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (nameIndex != -1) {
                fileName = cursor.getString(nameIndex);
            }

            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (sizeIndex != -1) {
                fileSize = cursor.getLong(sizeIndex);
            }

            int mimeIndex = cursor.getColumnIndex("mime_type");
            if (mimeIndex != -1) {
                mimeType = cursor.getString(mimeIndex);
            }

            // Verify if the pdf file name contains .pdf extension, name it by adding .pdf extension if not found
            if (mimeType != null) {
                // Example: a Drive PDF named "Quarterly" becomes "Quarterly.pdf", while
                // "notes.PDF" stays as is because the last segment is lowercased before the
                // comparison. Local PDFs are never renamed.
                if ("application/pdf".equals(mimeType) && fileName != null  && "google drive".equals(attachmentSource)) {
                    String[] fileNameSplit = fileName.split("\\.");
                    if (!"pdf".equals(fileNameSplit[fileNameSplit.length - 1].toLowerCase())) {
                        fileName = fileName + ".pdf";
                    }
                }
            }

            if (fileName != null && validateAttachment(fileName, fileSize)) {
                startAttachmentSave(data, fileName, fileSize);
            }
        }
    }

    /**
     * The extension is the text after the last dot, and a name without a dot uses the whole name,
     * so "cv.final.PDF" gives "PDF" and "README" gives "README". A file passes only when
     * isBlockedExtension returns true for that extension and its size is at most
     * getMaxUploadBytes(). A size of -1 (unknown) always passes the size check, which is why
     * AttachmentSaveTask validates again with the counted bytes. On failure, the error dialogs are
     * posted to rootView, so this method can run on the worker thread.
     */
    private boolean validateAttachment(String shortFileName, long fileSizeInBytes) {
        String[] parts = shortFileName.split("\\.");
        if (!isBlockedExtension(parts[parts.length - 1])) {
            showFileTypeError();
        } else {
            if (fileSizeInBytes > AppConfig.getInstance().getMaxUploadBytes()) {
                showFileSizeError();
            } else {
                return true;
            }
        }
        return false;
    }

    private void startAttachmentSave(Intent intent, String shortFileName, long fileSizeInBytes) {
        // The name and size ride on the picker's own result intent, whose data URI the task opens.
        // The files dir is read here on the UI thread for use by the worker.
        intent.putExtra("attachmentShortName", shortFileName);
        intent.putExtra("attachmentFilesize", fileSizeInBytes);
        intent.putExtra("filesDir", mContext.getFilesDir().toString());
        // A new task is created for each pick; the field keeps the latest one for onDestroy.
        attachmentTask = new AttachmentSaveTask();
        attachmentTask.execute(intent);
    }

    private void showFieldError(EditText field, String message) {
        field.setError(message);
    }

    /**
     * Makes the same four calls as onPause; used before queuing the upload so the keyboard is down
     * when the dialog opens.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(nameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(messageField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(phoneField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Null metadata hides the field. Otherwise the field is shown, and a null or empty label keeps
     * the layout's own hint.
     */
    protected void bindField(MetaDataOption metaData, EditText field) {
        if (metaData != null) {
            field.setVisibility(View.VISIBLE);
            String label = metaData.localizedLabel;
            if (label != null && !"".equals(label)) {
                field.setHint(label);
            }
        } else {
            field.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the latch and clears attachMenuInflated before invalidating, so the rebuilt menu
     * includes the attach item. An absent or unsupported option leaves the menu unchanged.
     */
    private void applyAttachmentOption(MetaDataOption attachment) {
        // Offer the attach menu only when the template supports attachments
        if (attachment != null && attachment.isSupported()) {
            showAttachMenu = true;
            attachMenuInflated = false;
            requireActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCustomLayoutInflated(String dialog, View parent, Bundle data) {
        // Runs for the feedback layout of the success dialog; the bundle set in showSuccessDialog
        // supplies action and category. If the feedback policy now says no, the thank-you view
        // replaces the survey.
        if (dialog.equals("successDialog")) {
            FeedbackLoopView feedbackLoopView = (FeedbackLoopView) parent.findViewById(R.id.feedback_loop_view);
            feedbackLoopView.setAnalyticsParams(data.getString("action"), data.getString("category"), ad.getCategoryId(), ad.getLocationId(), ad.getTrackingId());
            if (!FeedbackLoopView.FeedbackLoopPolicy.shouldShowFeedbackLoop(getActivity())) {
                feedbackLoopView.showThankYouView();
            }
        }
    }

    @Override
    public void onReplySent(ReplyToAdResponse replyCallbackResponseData) {
        // For a logged out user, keep the hashed email returned by the backend in the user info store
        if (!UserAccountManager.getInstance().isLoggedIn() &&
                replyCallbackResponseData != null && !TextUtils.isEmpty(replyCallbackResponseData.getHashedUserEmailHex())) {
            UserAccountManager.getInstance().getUserInfoStore().setEmailHashedHex(replyCallbackResponseData.getHashedUserEmailHex());
        }

        hideBlockingProgressBar();
        // With an anonymised message box config, the conversation cache is invalidated after a
        // successful reply.
        if (MessageBoxConfig.getConfig().isAnonymised()) {
            ConversationManager.getInstance().invalidate();
        }
        ApptentiveTracker.getInstance().trackEvent(getActivity(), "R2S_Email_Success");

        AnalyticsBuilder analyticsEventBuilder = createAnalyticsEvent();
        analyticsEventBuilder.withAd(ad);
        analyticsEventBuilder.withCategory("R2SEmail");
        analyticsEventBuilder.withLabel(AnalyticsParams.attachmentsParam(attachmentFilename != null));
        // The label carries the attachment flag plus the quick-reply template and id details, both
        // empty when no quick reply was picked.
        analyticsEventBuilder.appendLabelDetail(getAnalyticsTemplateInfo());
        analyticsEventBuilder.appendLabelDetail(getAnalyticsMessageId());
        analyticsEventBuilder.sendEvent("R2SEmailSuccess");

        // Success is marked before the dialog opens, so closing the screen no longer counts as a
        // cancel; the attachment row is also cleared.
        emailSent = true;
        hideAttachment();
        showMessageSentDialog();
    }

    @Override
    public void onReplyFailed(ApiError error, String callback) {
        String errorMessage = error.getMessage();
        hideBlockingProgressBar();
        // The callback tag selects the failure event: AttachmentCallback reports AddDocumentFail
        // with the file details, and EmailCallback reports R2SEmailFail. Any other tag sends
        // nothing.
        if ("AttachmentCallback".equals(callback)) {
            AnalyticsBuilder analyticsEventBuilder = createAnalyticsEvent();
            analyticsEventBuilder.withCategory("R2SEmail");
            analyticsEventBuilder.withLabel(AnalyticsParams.documentFailParam("AddDocumentFail", attachmentFilename, attachmentSource, errorMessage));
            analyticsEventBuilder.sendEvent("AddDocumentFail");
        } else if ("EmailCallback".equals(callback)) {
            AnalyticsBuilder analyticsEventBuilder = createAnalyticsEvent();
            analyticsEventBuilder.withCategory("R2SEmail");
            analyticsEventBuilder.withAd(ad);
            analyticsEventBuilder.withLabel(AnalyticsParams.attachmentsParam(attachmentFilename != null));
            analyticsEventBuilder.appendLabelDetail(AnalyticsParams.errorParamFromResponse(error));
            analyticsEventBuilder.sendEvent("R2SEmailFail");
        }
        // The UI is touched only while the fragment is attached. A network failure shows the
        // snackbar; any other error shows the error dialog.
        if (isAdded()) {
            if (error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                ((BaseActivity) getActivity()).showNoNetworkSnackBar();
            } else {
                showErrorDialog(error, null, null, null);
            }
        }
    }

    @Override
    public void onTemplateLoaded(ReplyTemplate replyTemplate) {
        // The template is applied before the progress bar is hidden, so the form appears already
        // filled.
        applyReplyTemplate(replyTemplate);
        hideBlockingProgressBar();
    }

    /**
     * Copies the picked document into filesDir/attachments on a worker thread and returns the
     * saved size, or -1 on failure. It writes attachmentFilepath and attachmentFilename from the
     * worker, and onPostExecute reads them together with the result on the UI thread.
     */
    private class AttachmentSaveTask extends AsyncTask<Intent, Void, Long> {

        /**
         * Set in doInBackground and read in onPostExecute to clear the folder after a failure.
         */
        private String filesDir;

        @Override
        protected Long doInBackground(Intent... resultData) {
            String shortName = resultData[0].getStringExtra("attachmentShortName");
            long fileSizeInBytes = resultData[0].getLongExtra("attachmentFilesize", -1);
            // All three inputs come from the extras set in startAttachmentSave; a missing size
            // reads as -1.
            filesDir = resultData[0].getStringExtra("filesDir");

            InputStream attachmentFile = null;
            FileOutputStream tempFile = null;
            long totalSize = 0;
            // Stays -1 unless the copy completes and the size is accepted; onPostExecute treats -1
            // as failure.
            long savedSize = -1L;

            try {
                attachmentFile = getActivity().getContentResolver().openInputStream(resultData[0].getData());

                // create the directory to store the temp files
                new File(filesDir + File.separator + "attachments").mkdir();

                // create the temp file in this directory, keeping only the last path segment of the name
                File tempFileDesc = new File(filesDir + File.separator + "attachments" + File.separator + new File(shortName).getName());
                AppLog.debug(LOG_TAG, "tempFile path: " + tempFileDesc.getAbsolutePath());
                // createNewFile leaves an existing file of the same name in place, and the output
                // stream then overwrites its contents.
                tempFileDesc.createNewFile();
                tempFile = new FileOutputStream(tempFileDesc);

                // Copies in 8192-byte chunks until read returns -1, counting the bytes. A null
                // stream skips the loop and leaves the total at 0.
                byte buffer[] = new byte[8192];
                int len;
                while (attachmentFile != null && ((len = attachmentFile.read(buffer)) > -1)) {
                    tempFile.write(buffer, 0, len);

                    totalSize += len;
                }
                tempFile.flush();

                // The path is set before the size check, so it is kept even when the counted size
                // is rejected.
                attachmentFilepath = tempFileDesc.getAbsolutePath();
                // without a known size, validate the number of bytes copied
                if (fileSizeInBytes <= 0) {
                    // Example: a provider without a size column gives -1, and if 3,000,000 bytes
                    // are copied, that count is validated against getMaxUploadBytes. A rejection
                    // posts the size dialog and leaves the result at -1. A reported positive size
                    // is trusted without recounting.
                    fileSizeInBytes = totalSize;
                    if (validateAttachment(shortName, fileSizeInBytes)) {
                        savedSize = fileSizeInBytes;
                    }
                } else {
                    savedSize = fileSizeInBytes;
                }

            } catch (IOException e) {
                // Any IO failure returns -1; the finally block still closes both streams and
                // records the name.
                return -1L;

            } finally {
                if (attachmentFile != null) {
                    try {
                        attachmentFile.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
                if (tempFile != null) {
                    try {
                        tempFile.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
                // The name is stored even on failure, and onPostExecute includes it in its error
                // log.
                attachmentFilename = shortName;
            }
            return savedSize;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the copy starts; onPostExecute hides the bar again.
            showBlockingProgressBar();
        }

        @Override
        protected void onPostExecute(Long result) {
            // A negative result clears the attachment folder and fields and shows the not-found
            // dialog, so a rejected size is followed by that dialog as well.
            hideBlockingProgressBar();
            // The result replaces any size known before, including the -1 of a failed copy.
            attachmentSize = result;
            if (attachmentSize > -1 && attachmentFilename != null) {
                showAttachmentName(attachmentFilename);
            } else {
                AppLog.error(LOG_TAG, "File at " + ((attachmentFilepath != null) ? attachmentFilepath : "<null>") + " not found: attachmentFilesize = " + attachmentSize + " , attachmentFilename = " + ((attachmentFilename != null) ? attachmentFilename : "<null>"));
                clearAttachments(filesDir);
                showFileNotFoundError();
            }
        }
    }
}
