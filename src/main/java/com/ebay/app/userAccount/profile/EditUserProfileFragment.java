/*
 * Runs the profile editing screen: it turns menu, back-press, dialog and EventBus actions into
 * events or screen changes, and it drives the profile photo flow. That flow starts with a
 * PhotoEditEvent, checks storage permission and shows the image source dialog. It then goes to the
 * camera or the gallery, comes back through onActivityResult, is optionally cropped, and ends in
 * setProfileImage. Three fields are kept across recreation: captureUri, doneButtonEnabled and
 * showImageSelectDialogOnResume. EventBus, permission and back-press listeners are attached in
 * onStart and detached in onStop, so events and callbacks reach the fragment only while it is
 * started.
 */
package com.ebay.app.userAccount.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.logging.AppLog;
import com.ebay.app.cache.events.DialogEvent;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.SelectImageSourceDialog;
import com.ebay.app.common.utils.BackgroundTaskExecutor;
import com.ebay.app.common.utils.CameraUtils;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.imagepicker.ImagePickerBuilder;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.userAccount.ProfileImageUtilsKt;
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity;
import com.ebay.app.userAccount.edit.views.EditUserProfileView;
import com.ebay.app.userAccount.imagecrop.ImageCroppingConfig;
import com.ebay.app.userAccount.event.ChangeDoneButtonStateEvent;
import com.ebay.app.userAccount.event.CloseEvent;
import com.ebay.app.userAccount.event.FlagEvent;
import com.ebay.app.userAccount.event.PhotoEditEvent;
import com.ebay.app.userAccount.event.RemovePhotoConfirmedEvent;
import com.ebay.app.userAccount.event.RemovePhotoRequestEvent;
import com.ebay.app.userAccount.event.SaveProfileEvent;
import com.ebay.app.userAccount.event.UserProfileUpdateErrorEvent;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditUserProfileFragment extends BaseFragment implements SelectImageSourceDialog.ImageSourceListener, PermissionsChecker.PermissionsListener,
        BaseDialogFragment.ClickListener, EditUserProfileActivity.BackPressListener {

    private static final String KEY_IMAGE_PATH = "captureUri";
    private static final String KEY_DONE_BUTTON_ENABLED = "mDoneButtonEnabled";
    private static final String KEY_SHOW_IMAGE_SELECT_DIALOG_ON_RESUME = "mShowImageSelectDialogOnResume";
    /**
     * This key is read as a boolean extra from the launching intent, not from the saved bundle.
     */
    private static final String KEY_START_SELECT_IMAGE_SOURCE_DIALOG = "StartSelectImageSourceDialog";
    /**
     * Dialog name that onDialogButtonClicked matches to recognise the remove-photo confirmation.
     */
    private static final String REMOVE_USER_PHOTO_DIALOG = "REMOVE_USER_PHOTO";
    /**
     * Camera and gallery request codes share one switch in onActivityResult with
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, so all three must stay distinct.
     */
    private static final int REQUEST_CAMERA_IMAGE = 2;
    private static final int REQUEST_IMAGE_SELECTION = 4;
    private static String logTag = AppLog.tagFor(EditUserProfileFragment.class);
    /**
     * Tag of the save-or-discard dialog, matched in onClick.
     */
    private static final String CONFIRM_EXIT_WITHOUT_SAVE_DIALOG = "confirmExitWithoutSaving";
    /**
     * Package-visible so that PermissionRationaleClickListener can request storage permission
     * through the same checker.
     */
    PermissionsChecker permissionsChecker = PermissionsChecker.getInstance();
    private EditUserProfileView userProfileView;
    /**
     * Set by createCaptureUri before a camera capture and read back when the camera result
     * arrives. It is saved in the bundle so the result can still be resolved after the fragment is
     * recreated.
     */
    private Uri captureUri;
    /**
     * Read by onPrepareOptionsMenu to enable or disable the done item, and changed only by
     * ChangeDoneButtonStateEvent.
     */
    private Boolean doneButtonEnabled = true;

    // Variable used as a flag to ensure that we show the dialog only once when popping back after the permission has
    // been granted. This flag is also stored in bundle so that we can show the dialog when restored from process death.
    private boolean showImageSelectDialogOnResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved values win and the intent extra is ignored, so a dialog flag
        // that was already cleared is not re-armed by the same launching intent.
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable(KEY_IMAGE_PATH);
            doneButtonEnabled = savedInstanceState.getBoolean(KEY_DONE_BUTTON_ENABLED);
            showImageSelectDialogOnResume = savedInstanceState.getBoolean(KEY_SHOW_IMAGE_SELECT_DIALOG_ON_RESUME);
        } else if (getActivity() != null && getActivity().getIntent() != null) {
            showImageSelectDialogOnResume = getActivity().getIntent().getBooleanExtra(KEY_START_SELECT_IMAGE_SOURCE_DIALOG, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This menu supplies the R.id.done item that onOptionsItemSelected and
        // onPrepareOptionsMenu look up.
        inflater.inflate(R.menu.action_bar_done, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_user_profile, container, false);
        userProfileView = view.findViewById(R.id.edit_user_profile_view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache when the screen is destroyed.
        com.bumptech.glide.Glide.get(getActivity()).clearMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogButtonClicked(DialogEvent event) {
        // Only the positive button of the remove-photo dialog counts; events from any other dialog
        // or button are ignored. The confirmation is re-posted as a RemovePhotoConfirmedEvent for
        // whoever performs the removal.
        if (event.getDialogName().equals(REMOVE_USER_PHOTO_DIALOG)
                && event.getButton() == DialogInterface.BUTTON_POSITIVE) {
            EventBus.getDefault().post(new RemovePhotoConfirmedEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoEditEvent photoEditEvent) {
        // Records the analytics event first, then enters the permission-gated image source flow.
        trackPhotoEditBegin();
        ensureStoragePermission();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Saving is not done here: a SaveProfileEvent is posted for another subscriber, and
            // super's result is returned for every item.
            EventBus.getDefault().post(new SaveProfileEvent());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs again after each invalidateOptionsMenu call; the null check skips menus that have
        // no done item.
        MenuItem emailMenuItem = menu.findItem(R.id.done);
        if (emailMenuItem != null) {
            emailMenuItem.setEnabled(doneButtonEnabled);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show the image select dialog - if it hasn't been shown before
        if (showImageSelectDialogOnResume) {
            ensureStoragePermission();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same three values that onCreate restores.
        outState.putParcelable(KEY_IMAGE_PATH, captureUri);
        outState.putBoolean(KEY_DONE_BUTTON_ENABLED, doneButtonEnabled);
        outState.putBoolean(KEY_SHOW_IMAGE_SELECT_DIALOG_ON_RESUME, showImageSelectDialogOnResume);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (userProfileView != null) {
            // Screen tracking is repeated on every start, so it also runs when the screen comes
            // back to the foreground.
            userProfileView.trackScreen();
        }

        // Registration here is paired with unregistration in onStop; events posted while the
        // fragment is stopped are not delivered to it. A second register call without an
        // unregister would make EventBus throw.
        EventBus.getDefault().register(this);

        permissionsChecker.addListener(this);

        ((EditUserProfileActivity)getActivity()).setBackPressListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);

        ((EditUserProfileActivity)getActivity()).setBackPressListener(null);

        permissionsChecker.removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // imagePath stays null for crop results, cancelled camera captures and unknown request
        // codes; the final handleCameraImage call then only logs.
        String imagePath = null;
        switch (requestCode) {

            // Camera
            case REQUEST_CAMERA_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result carries no path of its own, so the path is resolved from
                    // the captureUri saved before the capture.
                    imagePath = ProfileImageUtilsKt.resolveCapturePath(captureUri);
                }
                break;

            // Gallery
            case REQUEST_IMAGE_SELECTION:
                // Unlike the camera branch, resultCode is not checked here; an empty or null path
                // from the helper ends as a debug log in handleCameraImage.
                imagePath = ProfileImageUtilsKt.getSelectedImagePath(data);
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A cropped image is applied here directly. For example, a successful crop
                    // calls setProfileImage with the cropped path, and then
                    // handleCameraImage(null) only logs.
                    handleCropResult(data);
                }
                break;
        }

        // Runs for every request code, so a camera or gallery path is handled in one place.
        handleCameraImage(imagePath);
    }

    @Override
    public void onBackPressed() {
        // A back press does not close the screen itself. In this fragment, finish() is reached
        // only from onClick, the FlagEvent handler and the CloseEvent handler.
        userProfileView.validateForm();
    }

    @Override
    public void onClick(String tag, int which, Bundle data) {
        // Other tags and other button values fall through and do nothing.
        switch (tag) {
            case CONFIRM_EXIT_WITHOUT_SAVE_DIALOG:
                // The negative button means "continue without saving" and closes the screen; the
                // positive button means "save changes" and posts a save request instead of
                // closing.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    finish();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    EventBus.getDefault().post(new SaveProfileEvent());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserProfileUpdateErrorEvent event) {
        // Shows the event's error text as a dialog message under the generic Error title.
        showErrorDialog(null, getString(R.string.Error), event.getError(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemovePhotoRequestEvent event) {
        showRemovePhotoDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        finish();
    }

    /**
     * Handles profile image source selection.
     *
     * @param imageSource The source where the image will be obtained from.
     */
    @Override
    public void onImageSourceSelected(SelectImageSourceDialog.ImageSource imageSource) {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        switch (imageSource) {
            case CAMERA:
                trackCameraBegin();
                // The camera permission is checked only when the app config requires it. If it is
                // missing, updateCameraPermission asks for it, and a grant comes back through
                // onPermissionGranted, which then calls createCaptureUri.
                if (AppConfig.getInstance().requiresCameraPermission()) {
                    if (permissionsChecker.hasPermission(PermissionsChecker.PermissionType.CAMERA)) {
                        createCaptureUri();
                    } else {
                        PermissionsChecker.updateCameraPermission(getActivity(), true);
                    }
                } else {
                    createCaptureUri();
                }
                break;
            case GALLERY:
                trackGalleryBegin();
                openGalleryPicker();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeDoneButtonStateEvent event) {
        // The menu is rebuilt only when the state really changes; onPrepareOptionsMenu then reads
        // the new field value.
        if (doneButtonEnabled != event.getEnable()) {
            doneButtonEnabled = event.getEnable();
            // Refresh the state of the done menu item.
            requireActivity().invalidateOptionsMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagEvent event) {
        // true asks whether to save or discard the changes; false closes at once.
        if (event.getFlag()) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType permissionType) {
        // A camera grant finishes the camera path. A storage grant only re-arms the flag that
        // ensureStoragePermission cleared, so onResume calls it again, finds the permission
        // granted and shows the dialog.
        if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            createCaptureUri();
        } else if (permissionType == PermissionsChecker.PermissionType.STORAGE) {
            // Set this to true so that the dialog is shown when onResume() is called.
            showImageSelectDialogOnResume = true;
        }
    }

    @Override
    public void onPermissionRationaleChanged(PermissionsChecker.PermissionType permissionType, boolean isNeverAsk) {
        // A snackbar appears only for the never-ask state; its action opens system settings
        // because the system will no longer prompt.
        if (isNeverAsk) {
            showPermissionRationale(permissionType, true, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType permissionType) {
        // A plain denial shows an indefinite snackbar whose OK action asks for the permission
        // again.
        showPermissionRationale(permissionType, false, Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public void onDismissed() {

    }

    /**
     * Handle a captured or selected image.
     *
     * @param intentImagePath The image path string.
     */
    private void handleCameraImage(String intentImagePath) {
        // isEmpty treats both null and "" as no image.
        if (!TextUtils.isEmpty(intentImagePath)) {
            AppLog.debug(logTag, "Camera Image: " + intentImagePath);
            // The crop setting is read from a new ImageCroppingConfig for each image.
            if(isCropEnabled()){
                startImageCropping(intentImagePath);
            }else{
                setProfileImage(intentImagePath);
            }
        } else {
            AppLog.debug(logTag, "Camera Image is NULL");
        }
    }

    private boolean isCropEnabled(){
        return new ImageCroppingConfig().getImageCroppingEnabled();
    }

    private void setProfileImage(String intentImagePath){
        // The same file is handed both to the view for upload and to a background file task.
        userProfileView.uploadProfileImage(new File(intentImagePath));
        BackgroundTaskExecutor backgroundTaskExecutor = BackgroundTaskExecutor.getInstance();
        backgroundTaskExecutor.execute(backgroundTaskExecutor.createFileTask(new File(intentImagePath)));
    }

    private void trackCameraBegin() {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withPageName("EditProfile");
        analyticsBuilder.sendEvent("ProfileCameraBegin");
    }

    private void startImageCropping(String intentImagePath) {
        try {
            // The crop is fixed-aspect and oval, with guidelines and no flipping. Because it
            // starts with this fragment, its result returns to onActivityResult under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(Uri.fromFile(new File(intentImagePath)) )
                    .setFixAspectRatio(true)
                    .setCropMenuCropButtonTitle(getString(R.string.Save).toUpperCase() )
                    .setAllowFlipping(false)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(mContext,this);
        } catch (Exception e) {
            // If the crop cannot be started for any reason, the uncropped image is used instead.
            AppLog.error(logTag, "startImageCropping failure. Skipping cropping..");
            setProfileImage(intentImagePath);
        }
    }

    private void trackGalleryBegin() {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withPageName("EditProfile");
        analyticsBuilder.sendEvent("ProfileGalleryBegin");
    }

    private void trackPhotoEditBegin() {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withPageName("EditProfile");
        analyticsBuilder.sendEvent("ProfilePhotoEditBegin");
    }

    /**
     * Ensures the user has given permission to access to the device storage. If not, it requests
     * access.
     */
    private void ensureStoragePermission() {
        // The flag is cleared before anything else, so the onResume path fires only once, even
        // while a permission request is pending.
        showImageSelectDialogOnResume = false;
        if (permissionsChecker.hasPermission(PermissionsChecker.PermissionType.STORAGE)) {
            // If storage permission is already granted the dialog shows now; otherwise the outcome
            // arrives through the onPermission callbacks.
            showImageSourceDialog();
        } else {
            permissionsChecker.checkAndRequestPermission(getActivity(), PermissionsChecker.PermissionType.STORAGE);
        }
    }

    /**
     * Show a dialog confirming if the user really wants to exit / discard profile changes.
     */
    private void showExitConfirmDialog() {
        // Both buttons are routed to this class as the listener, and the tag is later matched in
        // onClick.
        new ActionDialog.ActionDialogBuilder(CONFIRM_EXIT_WITHOUT_SAVE_DIALOG)
                .setMessage(getString(R.string.UnsavedChangesDialogMessage))
                .setPositiveButton(getString(R.string.SaveChanges))
                .setPositiveListener(EditUserProfileFragment.class)
                .setNegativeButton(getString(R.string.ContinueWithoutSaving))
                .setNegativeListener(EditUserProfileFragment.class)
                .setCallbackObject(null)
                .build()
                .showReplacing(getActivity(), getFragmentManager());
    }

    private void showRemovePhotoDialog() {
        // If the context does not resolve to a FragmentActivity, the dialog is not shown and
        // nothing is reported.
        FragmentActivity activity = FormatUtils.getFragmentActivity(mContext);
        if (activity == null) {
            return;
        }

        // A press on the positive button comes back as a DialogEvent to onDialogButtonClicked.
        new ActionDialog.ActionDialogBuilder

                (REMOVE_USER_PHOTO_DIALOG)
                .setPositiveButton(mContext.getString(R.string.OK))
                .setNegativeButton(mContext.getString(R.string.Cancel))
                .setCancelable2(true)
                .setMessage(mContext.getString(R.string.user_profile_photo_remove_confirmation))
                .build().showReplacing(FormatUtils.getActivity(mContext), activity.getSupportFragmentManager());

    }

    /**
     * Shows the select image source dialog.
     */
    private void showImageSourceDialog() {
        showImageSelectDialogOnResume = false;
        // Passing this as the listener sends the user's choice to onImageSourceSelected.
        final SelectImageSourceDialog dialog = new SelectImageSourceDialog(getContext(), getString(R.string.AddPhotos), this);
        dialog.show();
    }

    private void createCaptureUri() {
        captureUri = CameraUtils.getCameraImageUri(this);
    }

    private void openGalleryPicker() {
        ImagePickerBuilder imagePickerBuilder = new ImagePickerBuilder();

        // The limit of 1 caps the picker at a single image; the pick returns under
        // REQUEST_IMAGE_SELECTION.
        imagePickerBuilder.setLimit(1);
        imagePickerBuilder.setSelectedImages(new ArrayList<>());
        imagePickerBuilder.setMultiSelect(true);

        imagePickerBuilder.start(EditUserProfileFragment.this.getActivity(), REQUEST_IMAGE_SELECTION);
    }

    private void handleCropResult(Intent data){
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        Uri resultUri = result.getUri();
        // A null Uri or path leaves the profile image unchanged.
        if(resultUri != null) {
            String path = resultUri.getPath();
            if (path != null) {
                setProfileImage(path);
            }
        }
    }

    private void showPermissionRationale(PermissionsChecker.PermissionType permissionType, boolean needSettings, int duration) {
        String message;
        // Every type other than CAMERA gets the storage message; both messages are formatted with
        // the brand name.
        if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            message = String.format(getString(R.string.camera_permission_rationale), getString(R.string.brand_name));
        } else {
            message = String.format(getString(R.string.storage_permission_rationale), getString(R.string.brand_name));
        }
        Snackbar snackbar = ViewUtils.makeSnackbarText(userProfileView, message, duration);
        // The action label matches what the click listener does: Settings opens system settings,
        // and OK asks for the permission again.
        snackbar.setAction(needSettings ? R.string.Settings : R.string.OK,
                new PermissionRationaleClickListener(this, needSettings, permissionType));
        snackbar.show();
    }
}
