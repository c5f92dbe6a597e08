/*
 * Lets the user add, reorder, view and delete the photos of the ad being posted, shown in a grid
 * of ten slots of which only the configured number are visible. Pictures come back through
 * onActivityResult under three request codes: 2 for a capture by the camera app, 3 for the in-app
 * camera activity and 4 for the gallery picker; downloaded files arrive through onFileReady.
 * Changes are written into the posting ad's own picture list and saved with updateDraft, and
 * refreshPictureViews then redraws the slots from that list. Reordering goes through the drag
 * layer, whose child order is copied back into the list when a drag completes, and deletions come
 * from the remove-photo dialog or a PictureDeleteEvent. Lifecycle callbacks pair registration with
 * the event bus, image downloader and permission checker, and keep the capture URI, selected slot
 * and first-visit flag across recreation.
 */
package com.ebay.app.postAd.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.abTesting.AddPhotosPostAdAbTest;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.SelectImageSourceDialog;
import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.glide.GlideRequestBuilder;
import com.ebay.app.common.glide.ImageDownloader;
import com.ebay.app.common.glide.RequestListeners;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.utils.BackgroundTaskExecutor;
import com.ebay.app.common.utils.CameraUtils;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.imagepicker.ImagePickerBuilder;
import com.ebay.app.imagepicker.image_library.Image;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.permissions.PermissionsChecker.PermissionType;
import com.ebay.app.postAd.drag.DragGridController;
import com.ebay.app.postAd.drag.DragStateListener;
import com.ebay.app.postAd.activities.PostAdCameraActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.PictureDeleteEvent;
import com.ebay.app.postAd.views.AdPictureView;
import com.ebay.app.postAd.views.LockableScrollView;
import com.ebay.app.postAd.views.SquareCellsDragGridLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostAdPicturesFragment extends PostAdPictureBaseFragment implements View.OnClickListener, SelectImageSourceDialog.ImageSourceListener, BaseDialogFragment.ClickListener, View.OnLongClickListener, DragStateListener, ImageDownloader.DownloadListener, PermissionsChecker.PermissionsListener {

    /**
     * Ten grid slots in display order; a slot's position in this array is the picture index it
     * shows, and setSelectedIndexFromViewId maps ids back the same way. Only the first
     * getImageGridColumns slots are ever made visible.
     */
    private int[] mPhotoViewIds = new int[] {
            R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4, R.id.photo5, R.id.photo6, R.id.photo7, R.id.photo8, R.id.photo9, R.id.photo10
    };

    /**
     * Index of the slot last tapped or restored from saved state; openPictureDetail and the
     * remove-photo dialog handler both act on it.
     */
    private int mSelectedIndex = 0;
    /**
     * True until the first resume that has storage permission; on that resume an ad with no
     * pictures opens the image source dialog. It is saved in onSaveInstanceState, so recreation
     * does not repeat the automatic dialog.
     */
    private boolean mFirstPass = true;
    /**
     * Capture target returned by CameraUtils on the non-group-B camera path; the request-code-2
     * result builds the picture path from it, so it is saved and restored across recreation.
     */
    private Uri mCaptureUri;
    /**
     * Keeps showImageSourceDialog from opening a second dialog; reset by onDismissed,
     * onImageSourceSelected and onPause.
     */
    private boolean mImageDialogShowing;
    private SelectImageSourceDialog mImageSourceDialog;
    /**
     * Slot view last clicked; only its id is saved in onSaveInstanceState, and onCreate restores
     * just the index derived from that id.
     */
    private View mCurrentHandleView;
    private DragGridController mPictureAdapter;
    private LockableScrollView mScrollView;
    private SquareCellsDragGridLayout mDragLayer;

    private void updateSelectedIndexFromHandle() {
        setSelectedIndexFromViewId(mCurrentHandleView.getId());
    }

    /**
     * Redraws all ten slots from the posting ad's pictures and the configured limit. With a limit
     * of 6 and 2 pictures, slots 0 and 1 show their images, slot 2 is the clickable add-photo
     * slot, slots 3 to 5 show a placeholder with no click listener and no ripple, and slots 6 to 9
     * are hidden.
     */
    private void refreshPictureViews() {
        List<AdPicture> pictures = getPostingAd().getPictures();
        final int pictureGridColums = PostAdConfig.getInstance().getImageGridColumns();
        for (int i = 0; i < mPhotoViewIds.length; i++) {
            AdPictureView pictureView = (AdPictureView) mScrollView.findViewById(mPhotoViewIds[i]);
            ImageView picView = (ImageView) pictureView.findViewById(R.id.picture);
            ImageView thumbPic = (ImageView) pictureView.findViewById(R.id.thumbnail_placeholder);
            View thumbPicBackground = pictureView.findViewById(R.id.thumbnail_background);
            View thumbPicRipple = pictureView.findViewById(R.id.touch_ripple_overlay);
            // Scale type and ripple are reset on every pass because an earlier refresh may have
            // hidden the ripple when this slot was a trailing placeholder.
            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbPicRipple.setVisibility(View.VISIBLE);
            if (i < pictureGridColums) {
                pictureView.setVisibility(View.VISIBLE);
                thumbPicBackground.setVisibility(View.VISIBLE);
                if (i < pictures.size()) {
                    pictureView.setOnClickListener(this);

                    AdPicture pic = pictures.get(i);
                    String listPath = pic.getAdListUrl();
                    String papiPath = pic.getPapiImageUrl();

                    thumbPicBackground.setBackgroundColor(getResources().getColor(R.color.white));
                    thumbPic.setVisibility(View.GONE);

                    picView.setVisibility(View.VISIBLE);

                    // Source priority: a picture that is not dirty uses its list URL, then its
                    // papi URL; a dirty picture, or one with neither URL, falls back to its local
                    // file. If none applies, no new load is started for the slot.
                    if (!pic.isDirty() && listPath != null) {
                        // not yet dirty, show the remote image if available
                        loadUrlInto(listPath, picView);
                    } else if (!pic.isDirty() && papiPath != null) {
                        loadUrlInto(papiPath, picView);
                    } else if (!TextUtils.isEmpty(pic.getLocalPath())) {
                        loadFileInto(new File(pic.getLocalPath()), picView);
                    }
                    pictureView.setHasPicture(true);
                } else if (i == pictures.size()) {
                    pictureView.setOnClickListener(this);
                    thumbPic.setVisibility(View.VISIBLE);
                    setEmptySlotBackground(thumbPicBackground);
                    thumbPic.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.post_add_photo, R.color.accentPrimary));
                    picView.setVisibility(View.GONE);
                } else {
                    // Later slots get no click listener, so only filled slots and the add-photo
                    // slot react to taps.
                    pictureView.setOnClickListener(null);
                    thumbPic.setVisibility(View.VISIBLE);
                    setEmptySlotBackground(thumbPicBackground);
                    thumbPicRipple.setVisibility(View.GONE);
                    thumbPic.setImageResource(R.drawable.no_image_placeholder);
                    picView.setVisibility(View.GONE);
                }
            } else {
                pictureView.setVisibility(View.GONE);
                thumbPicBackground.setVisibility(View.GONE);
                thumbPic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds each filled slot's view to its picture model and returns one selected Image per
     * non-null picture, carrying its local path, so the gallery picker opens with the current
     * photos preselected. Every slot's picture view is hidden here; refreshPictureViews makes
     * filled ones visible again. onCreateView calls it only for the model binding and ignores the
     * list.
     */
    private List<Image> buildImageList() {
        List<Image> images = new ArrayList<Image>();
        List<AdPicture> pictures = getPostingAd().getPictures();
        for (int i = 0; i < mPhotoViewIds.length; i++) {
            AdPictureView pictureView = (AdPictureView) mScrollView.findViewById(mPhotoViewIds[i]);
            View picView = pictureView.findViewById(R.id.picture);
            picView.setVisibility(View.GONE);
            if (pictures.size() > i) {
                AdPicture pic = pictures.get(i);
                if (pic != null) {
                    pictureView.setModel(pic);
                    Image image = new Image();
                    image.setOriginalFilePath(pic.getLocalPath());
                    image.setSelected(true);
                    images.add(image);
                }
            }
        }
        return images;
    }

    /**
     * Same model binding as buildImageList without building Images; slots past the picture count
     * are not touched and keep any model they already had.
     */
    private void updatePictureModels() {
        List<AdPicture> pictures = getPostingAd().getPictures();
        for (int i = 0; i < mPhotoViewIds.length; i++) {
            AdPictureView pictureView = (AdPictureView) mScrollView.findViewById(mPhotoViewIds[i]);
            View picView = pictureView.findViewById(R.id.picture);
            picView.setVisibility(View.GONE);
            if (pictures.size() > i) {
                pictureView.setModel(pictures.get(i));
            }
        }
    }

    /**
     * Each call that gets past the flag creates a new dialog; further calls do nothing until
     * mImageDialogShowing is reset.
     */
    private void showImageSourceDialog() {
        if (!mImageDialogShowing) {
            mImageSourceDialog = new SelectImageSourceDialog(getContext(), getString(R.string.AddPhotos), this);
            mImageSourceDialog.show();
            mImageDialogShowing = true;
        }
    }

    /**
     * Runs when the source dialog closes, so showImageSourceDialog can open it again.
     */
    @Override
    public void onDismissed() {
        mImageDialogShowing = false;
    }

    /**
     * Loads a local file with Glide, showing the placeholder until it completes; loadUrlInto
     * differs only in using the fade-in listener.
     */
    private void loadFileInto(File img, ImageView view) {
        GlideRequestBuilder<Drawable> builder = GlideApp.with(this).loadFile(img);
        builder.withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        builder = builder.withListener(RequestListeners.createListener(view, null));
        builder.withPlaceholderId(R.drawable.image_placeholder);
        builder.into(view);
    }

    @Override
    public void onDragComplete(boolean changesEnabled) {
        // The scroll view is unlocked before the early return, so scrolling resumes even when the
        // drag is discarded.
        mScrollView.setLocked(false);
        if (!changesEnabled) {
            // Throw away changes.
            return;
        }
        List<AdPicture> oldPictures = getPostingAd().getPictures();
        final int pictureGridColums = PostAdConfig.getInstance().getImageGridColumns();
        // Only positions that hold a picture and are visible are copied back: with 3 pictures and
        // a limit of 10, list positions 0 to 2 take the models now held by drag layer children 0
        // to 2. This relies on each slot's model having been bound by buildImageList or
        // updatePictureModels.
        int numPictures = (oldPictures.size() <= pictureGridColums) ? oldPictures.size() : pictureGridColums;
        for (int i = 0; i < numPictures; i++) {
            // Take over the order of the pictures from the drag layer.
            View dragView = mDragLayer.getChildAt(i);
            AdPictureView pictureView = (AdPictureView) dragView;
            AdPicture model = pictureView.getModel();
            oldPictures.set(i, model);
        }
        // The list was changed in place, so saving the draft stores the new order.
        updateDraft();
    }

    private void startCameraActivity() {
        Intent photoIntent = new Intent(getContext(), PostAdCameraActivity.class);
        // Asks the in-app camera for at most the remaining capacity; a limit of 10 with 4 pictures
        // gives imageCount 6. Request code 3 is handled in onActivityResult.
        photoIntent.putExtra("imageCount", PostAdConfig.getInstance().getImageGridColumns() - getPostingAd().getPictureCount());
        startActivityForResult(photoIntent, 3);
    }

    /**
     * Maps a slot view id to its position in mPhotoViewIds; an unknown id leaves mSelectedIndex
     * unchanged.
     */
    private void setSelectedIndexFromViewId(int resId) {
        if (resId == R.id.photo1)
            mSelectedIndex = 0;
        else if (resId == R.id.photo2)
            mSelectedIndex = 1;
        else if (resId == R.id.photo3)
            mSelectedIndex = 2;
        else if (resId == R.id.photo4)
            mSelectedIndex = 3;
        else if (resId == R.id.photo5)
            mSelectedIndex = 4;
        else if (resId == R.id.photo6)
            mSelectedIndex = 5;
        else if (resId == R.id.photo7)
            mSelectedIndex = 6;
        else if (resId == R.id.photo8)
            mSelectedIndex = 7;
        else if (resId == R.id.photo9)
            mSelectedIndex = 8;
        else if (resId == R.id.photo10)
            mSelectedIndex = 9;
    }

    /**
     * Pushes the full-screen picture fragment, passing the index as its imageIndex argument.
     */
    private void openPictureDetail(int index) {
        PostAdFullScreenPictureFragment fragment = new PostAdFullScreenPictureFragment();
        Bundle args = new Bundle();
        args.putInt("imageIndex", index);
        fragment.setArguments(args);
        pushToStack(fragment);
    }

    /**
     * Adds a picture from the given local path, unless the maximum number of pictures is reached.
     *
     * @param path local path of the photo
     */
    protected void addPicture(String path) {
        final int pictureGridColums = PostAdConfig.getInstance().getImageGridColumns();
        if (getPostingAd().getPictureCount() >= pictureGridColums)
            return;
        // The picture is not appended here; the task created for the posting ad does that work on
        // the background executor.
        AdPicture pic = new AdPicture(path);
        BackgroundTaskExecutor executor = BackgroundTaskExecutor.getInstance();
        executor.execute(executor.createPictureTask(pic, this.getPostingAd(), true));
    }

    /**
     * Opens the gallery picker under request code 4, limited to the configured picture count and
     * starting with the current pictures selected.
     */
    private void launchGalleryPicker() {
        List<Image> selectedImages = buildImageList();

        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.setLimit(PostAdConfig.getInstance().getImageGridColumns());
        builder.setSelectedImages(selectedImages);
        builder.setFolderMode(true);
        builder.start(getActivity(), 4);
    }

    /**
     * Group B of the add-photos test uses the in-app camera activity; everyone else goes through
     * CameraUtils, whose returned URI is kept for the request-code-2 result.
     */
    private void launchCameraOrCapture() {
        final AddPhotosPostAdAbTest test = new AddPhotosPostAdAbTest();
        if (test.isInGroupB()) {
            startCameraActivity();
        } else {
            mCaptureUri = CameraUtils.getCameraImageUri(this);
        }
    }

    /**
     * Empty slots get a dashed border in test group B and a plain white background otherwise.
     */
    private void setEmptySlotBackground(View thumbPicBackground) {
        final AddPhotosPostAdAbTest test = new AddPhotosPostAdAbTest();
        if (test.isInGroupB()) {
            thumbPicBackground.setBackground(getDrawable(R.drawable.dashed_border_button_background));
        } else {
            thumbPicBackground.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Wires the drag layer to the controller created in onAttach, so it has to run after onAttach.
     * Every slot, empty ones included, becomes a drag target and gets the long-click listener;
     * onLongClick decides whether a drag actually starts.
     */
    private void setupDragLayer(View root) {
        DragGridController adapter = mPictureAdapter;
        mDragLayer = (SquareCellsDragGridLayout) root.findViewById(R.id.drag_layer);
        mDragLayer.setDragController(adapter);
        mDragLayer.bindCells(this, mPhotoViewIds);
        for (int resId : mPhotoViewIds) {
            AdPictureView pictureView = (AdPictureView) root.findViewById(resId);
            pictureView.setOnLongClickListener(this);
            pictureView.attachToGrid(mDragLayer, adapter);
            adapter.addDragTarget(pictureView);
        }
    }

    /**
     * Codes 2 and 3 are handled only on RESULT_OK; code 4 is handled for any result code as long
     * as the picker returns a SELECTED_IMAGES list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        boolean saved = false;
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Single image captured by the camera app
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = FormatUtils.buildExternalPath(getString(R.string.app_name), mCaptureUri.getLastPathSegment());
            } else {
                path = mCaptureUri.getPath();
            }
            saved = true;
            pendingDraftPrompt = true;
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK ) {
            // Images taken in the post ad camera activity
            for (String imagePath : data.getStringArrayListExtra("selectedImages")){
                // Each path goes through addPicture, which ignores further paths once the limit is
                // reached.
                addPicture(imagePath);
            }
            pendingDraftPrompt = true;
        } else if (requestCode == 4) {
            // Images chosen in the gallery picker
            if (data != null && data.hasExtra("SELECTED_IMAGES")) {
                List<Image> imagesList = (ArrayList<Image>) data.getSerializableExtra("SELECTED_IMAGES");
                if (imagesList != null) {
                    // Copy images to a new list
                    List<AdPicture> pictures = getPostingAd().getPictures();
                    List<AdPicture> newList = new ArrayList<AdPicture>();
                    newList.addAll(pictures);

                    // Compare user picture list with selected images in gallery activity
                    for (int i = 0; i < newList.size(); i++) {
                        AdPicture currPic = newList.get(i);
                        boolean toDelCurrPic = currPic.getLocalPath() != null;
                        for (Image currImage : imagesList) {
                            if (currPic.getLocalPath() == null || currPic.getLocalPath().equals(currImage.getFinalPath())) {
                                // The picture is still selected in images or has no local path
                                toDelCurrPic = false;
                                break;
                            }
                        }
                        if (toDelCurrPic) {
                            // Delete picture from user list if it doesn't exist in selected images of the gallery activity
                            newList.remove(currPic);
                            // Since we've removed the currPic from the list we want to stay at the same index
                            i--;
                        }
                    }

                    // Add the newly selected images that are not already in the user picture list
                    for (Image image : imagesList) {
                        if (TextUtils.isEmpty(image.getFinalPath())) {
                            // Skip images without a final path
                            continue;
                        }
                        String newImagePath = image.getFinalPath();
                        boolean addToUserList = true;
                        for (AdPicture currPic : newList) {
                            if (!TextUtils.isEmpty(currPic.getLocalPath()) && currPic.getLocalPath().equals(image.getFinalPath())) {
                                addToUserList = false;
                                break;
                            }
                        }

                        // New images use the same background picture task as addPicture but skip
                        // its limit check, relying on the limit passed to the picker in
                        // launchGalleryPicker.
                        if (addToUserList) {
                            AdPicture pic = new AdPicture(newImagePath);
                            BackgroundTaskExecutor executor = BackgroundTaskExecutor.getInstance();
                            executor.execute(executor.createPictureTask(pic, this.getPostingAd(), true));
                        }
                    }

                    pendingDraftPrompt = true;

                    // Assign the updated picture list to AdPictures
                    pictures.clear();
                    pictures.addAll(newList);

                    updateDraft();
                }
            }
        }
        // The code-2 capture is added after the branches, and only when a path was built.
        if (path != null && saved) {
            addPicture(path);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mPictureAdapter = new DragGridController(activity);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        mCurrentHandleView = v;
        updateSelectedIndexFromHandle();
        List<AdPicture> pictures = getPostingAd().getPictures();
        if (this.mSelectedIndex > pictures.size()) {
            showImageSourceDialog();
        } else if (this.mSelectedIndex == pictures.size()) {
            showImageSourceDialog();
        } else {
            openPictureDetail(mSelectedIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("captureUri")) {
                mCaptureUri = savedInstanceState.getParcelable("captureUri");
            }
            if (savedInstanceState.containsKey("currentHandleViewId")) {
                setSelectedIndexFromViewId(savedInstanceState.getInt("currentHandleViewId"));
            }
            if (savedInstanceState.containsKey("firstPass")) {
                mFirstPass = savedInstanceState.getBoolean("firstPass");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_bar_done, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScrollView = (LockableScrollView) inflater.inflate(R.layout.post_ad_pictures, container, false);

        TextView textViewForTap = (TextView) mScrollView.findViewById(R.id.tap_edit_or_remove);
        ImageView imageViewForIcon = (ImageView) mScrollView.findViewById(R.id.icon_edit);
        // The hint text and icon offer edit-or-delete only when photo editing is enabled;
        // otherwise they offer delete only.
        if (AppConfig.getInstance().isPhotoEditEnabled()) {
            textViewForTap.setText(R.string.PostTapToEditOrDelete);
            imageViewForIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_editgallery));
        } else {
            textViewForTap.setText(R.string.PostTapToDelete);
            imageViewForIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_deletegallery));
        }

        // The returned list is ignored; the call binds picture models to the slots before the drag
        // layer is set up.
        buildImageList();

        TextView uploadUpToX = (TextView) mScrollView.findViewById(R.id.text_upload_up_to);
        uploadUpToX.setText(String.format(getString(R.string.PostUploadPhotos),
                PostAdConfig.getInstance().getImageGridColumns()));
        setupDragLayer(mScrollView);

        return mScrollView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Removes the picture at the event's position only if it lies within both the list and the
     * visible limit, then saves; onBackPressed runs every time, even when the position was out of
     * range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PictureDeleteEvent event) {
        int pos = event.getPosition();
        if (pos >= 0 && pos < Math.min(getPostingAd().getPictures().size(), PostAdConfig.getInstance().getImageGridColumns())) {
            getPostingAd().getPictures().remove(pos);
            updateDraft();
        }
        getActivity().onBackPressed();
    }

    @Override
    public boolean onLongClick(View v) {
        // Only slots that hold a picture can be dragged, and only in touch mode; returning false
        // leaves the long click unhandled.
        if (v.isInTouchMode() && v instanceof AdPictureView && ((AdPictureView) v).hasPicture()) {
            return startPictureDrag(v);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            getActivity().onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageDownloader.getInstance().removeListener(this);

        // Dismisses an open dialog and resets the flag directly, so the next showImageSourceDialog
        // call can open a new one.
        if (mImageSourceDialog != null && mImageSourceDialog.isShowing()) {
            mImageSourceDialog.dismiss();
            mImageDialogShowing = false;
        }
    }

    @Override
    public void onResume() {
        // Adding the listener here pairs with its removal in onPause.
        ImageDownloader.getInstance().addListener(this);
        super.onResume();
        // After the memory cache is cleared, the images that refreshPicture loads come from
        // Glide's disk cache or their source, not from memory.
        Glide.get(getActivity()).clearMemory();

        PermissionsChecker picker = PermissionsChecker.getInstance();
        // Without storage permission the screen leaves the stack and returns before the first-pass
        // check, so mFirstPass stays true.
        if (!picker.hasPermission(PermissionType.STORAGE)) {
            popStack();
            return;
        } else{
            refreshPicture();
        }

        // The automatic dialog opens only on the first permitted visit and only when the ad has no
        // pictures; mFirstPass is cleared either way.
        if (mFirstPass) {
            if (getPostingAd().getPictureCount() == 0) {
                showImageSourceDialog();
            }

            mFirstPass = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mCurrentHandleView != null) {
            outState.putInt("currentHandleViewId", mCurrentHandleView.getId());
        }
        if (mCaptureUri != null) {
            outState.putParcelable("captureUri", mCaptureUri);
        }
        // Saves the keys that onCreate reads back.
        outState.putBoolean("firstPass", mFirstPass);
    }

    @Override
    public void onStart() {
        super.onStart();
        PermissionsChecker picker = PermissionsChecker.getInstance();
        // Permission results reach this fragment only between onStart and onStop.
        picker.addListener(this);
    }

    @Override
    public void onStop() {
        PermissionsChecker picker = PermissionsChecker.getInstance();
        picker.removeListener(this);
        super.onStop();
    }

    @Override
    public void onFileReady(File imageFile) {
        hideProgressBar();
        String localPath = imageFile.toString();
        addPicture(localPath);
        if (getPostingAd().getPictureCount() > 0) {
            AdPictureView view = (AdPictureView) mScrollView.findViewById(mPhotoViewIds[getPostingAd().getPictureCount() - 1]);
            view.findViewById(R.id.picture).setVisibility(View.GONE);
            view.setModel(new AdPicture(localPath));
        }
        refreshPictureViews();
    }

    @Override
    public void onFileFailed(File imageFile) {
        hideProgressBar();
        // Queues an error dialog through setPendingErrorDialog.
        setPendingErrorDialog(R.string.Photos, R.string.PhotoWarningFallbackMessage);
    }

    @Override
    public void onPermissionGranted(PermissionType permissionType) {
        if (permissionType == PermissionType.CAMERA) {
            launchCameraOrCapture();
        }
    }

    /**
     * Fills the brand name into the camera rationale; the action reads Settings when showSettings
     * is true and OK otherwise, and PermissionsClickListener receives the same flag.
     */
    private void showCameraPermissionSnackbar(boolean showSettings, int duration) {
        String rationaleMsg = String.format(getString(R.string.camera_permission_rationale),  getString(R.string.brand_name));
        Snackbar snackbar = ViewUtils.makeSnackbarText(mScrollView, rationaleMsg, duration);
        int actionStringId = showSettings ? R.string.Settings : R.string.OK;
        snackbar.setAction(actionStringId, new PermissionsClickListener(this, showSettings));
        snackbar.show();
    }

    @Override
    public void onPermissionRationaleChanged(PermissionType permissionType, boolean shouldShowRationale) {
        // When a rationale should be shown, the snackbar offers Settings; a duration of 0 is
        // Snackbar's LENGTH_LONG value.
        if ((permissionType == PermissionType.CAMERA) && shouldShowRationale) {
            showCameraPermissionSnackbar(true, 0);
        }
    }

    @Override
    public void onPermissionDenied(PermissionType permissionType) {
        // A denial shows the OK variant, which stays until it is dismissed.
        if (permissionType == PermissionType.CAMERA) {
            showCameraPermissionSnackbar(false, BaseTransientBottomBar.LENGTH_INDEFINITE);
        }
    }

    @Override
    public void onFileReadyWithUrl(File imageFile, String urlPath) {
    }

    @Override
    protected boolean computeLocationValid() {
        return false;
    }

    private void loadUrlInto(String url, ImageView view) {
        GlideRequestBuilder<Drawable> builder = GlideApp.with(this).load(url);
        builder.withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        builder = builder.withListener(RequestListeners.createFadeInListener(view, null));
        builder.withPlaceholderId(R.drawable.image_placeholder);
        builder.into(view);
    }

    @Override
    public void onClick(String dialogId, int which, Bundle extras) {
        // The base class handles the click first; the remove-photo dialog then deletes the picture
        // at mSelectedIndex, saves and redraws.
        super.onClick(dialogId, which, extras);
        if (dialogId.equals("showRemovePhotoDialog")) {
            getPostingAd().getPictures().remove(mSelectedIndex);
            updateDraft();
            refreshPictureViews();
        }
    }

    // ---------
    // ImageSourceListener
    // ---------

    @Override
    public void onImageSourceSelected(SelectImageSourceDialog.ImageSource source) {
        // Reset because picking a source ends the dialog, so it can be shown again later.
        mImageDialogShowing = false;
        switch (source) {
            case CAMERA:
                // The permission check runs only when the config asks for it; otherwise the camera
                // starts directly. When permission is requested, the flow continues in
                // onPermissionGranted.
                if (AppConfig.getInstance().shouldCheckCameraPermission()) {
                    PermissionsChecker picker = PermissionsChecker.getInstance();
                    if (picker.hasPermission(PermissionType.CAMERA)) {
                        launchCameraOrCapture();
                    } else {
                        picker.requestPermission(getActivity(), PermissionType.CAMERA);
                    }
                } else {
                    launchCameraOrCapture();
                }

                break;
            case GALLERY:
                launchGalleryPicker();
        }
    }

    @Override
    protected void refreshPicture() {
        updatePictureModels();
        refreshPictureViews();
    }

    @Override
    protected void restorePictureAndEdit() {
        showImageSourceDialog();
    }

    public boolean startPictureDrag(View v) {
        // Locks the scroll view so the drag gesture is not taken as a scroll; onDragComplete
        // unlocks it. Always returns true, consuming the long click.
        mScrollView.setLocked(true);
        mPictureAdapter.startDrag(v, mDragLayer, v);
        return true;
    }

}
