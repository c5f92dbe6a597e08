/*
 * Shows one picture of the ad being posted, chosen by imageIndex, and sends it to an external
 * image editor, storing the edited result back into that picture. showPicture loads a local file
 * directly, or a remote URL as a bitmap. launchPhotoEditor makes an editable copy in the edit temp
 * directory when needed, builds a chooser of editor apps and starts it with request code 1.
 * onActivityResult turns the editor's reply, or on cancel the newest gallery image added since
 * launch, into a local path that updatePictureLocalPath writes into the picture and queues for
 * background processing. When that path must first be downloaded, ImageDownloader calls
 * onFileReady or onFileFailed, and pendingImageIndex decides whether the file replaces this
 * picture or is appended as a new one.
 */
package com.ebay.app.postAd.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.ebay.app.common.glide.GlideApp;
import com.ebay.app.common.glide.GlideRequestBuilder;
import com.ebay.app.common.glide.ImageDownloader;
import com.ebay.app.common.glide.RequestListeners;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.utils.BackgroundTaskExecutor;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.TmpImageDirs;
import com.ebay.app.postAd.receivers.EditImageSelectionReceiver;
import com.drarotor.android.beta.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PostAdFullScreenPictureFragment extends PostAdPictureBaseFragment implements ImageDownloader.DownloadListener {
    private static final String LOG_TAG = "v";

    ImageView pictureView;
    ImageView editButton;
    /**
     * Position in getPostingAd().getPictures() of the picture shown. It stays -1 until onCreate
     * reads the "imageIndex" argument, and showPicture does nothing while it is out of range.
     */
    int imageIndex = -1;
    /**
     * Index whose picture a later download should replace in onFileReady; -1 means a downloaded
     * file is appended as a new picture instead. It is set only for an editor result without data,
     * and reset once used or once the path resolves locally.
     */
    private int pendingImageIndex = -1;
    /**
     * Local JPEG written by cacheBitmapToDisk from a remote image. restorePictureAndEdit swaps it
     * into the list before editing, and updatePictureLocalPath clears it.
     */
    AdPicture newPicture;
    /**
     * Moment the editor was launched; when an edit is cancelled, only gallery images added after
     * this time are accepted.
     */
    private Date photoEditorStarted;
    /**
     * URI handed to the editor. Its write grant is revoked when a result arrives, and it is read
     * back as the output location when the editor returns OK without data.
     */
    private Uri editUri;
    private static final ArrayList<String> problemDevices = new ArrayList<>();
    static { problemDevices.add("samsung/GT-I9000/GT-I9000"); }

    /**
     * Matches four fixed package names that addEditorIntents leaves out of the chooser; the
     * comparison is exact and case-sensitive.
     */
    private boolean isExcludedEditor(String packageName) {
        return packageName.equals("com.google.android.apps.photos") ||
                packageName.equals("com.google.android.apps.plus") ||
                packageName.equals("com.google.android.apps.snapseed") ||
                packageName.equals("com.niksoftware.snapseed");
    }

    /**
     * Asks the package manager for every activity that handles openIntent. For each one not
     * excluded, it appends an explicit ACTION_EDIT intent for uri, limited to that package, with
     * read permission granted and the finishActivityOnSaveCompleted extra set.
     */
    private void addEditorIntents(Intent openIntent, Uri uri, List<Intent> initialIntents) {
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(openIntent, 0);

        for (final ResolveInfo resolveInfo : resolvedInfoList) {
            final String packageName = resolveInfo.activityInfo.packageName;

            if (isExcludedEditor(packageName)) {
                continue;
            }

            Intent editIntent = new Intent();
            editIntent.setDataAndType(uri, "image/*");
            editIntent.setAction(Intent.ACTION_EDIT);
            editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            editIntent.putExtra("finishActivityOnSaveCompleted", true);
            editIntent.setPackage(packageName);

            initialIntents.add(editIntent);
        }
    }

    private View.OnClickListener editClickListener = new PictureUndoClickListener(this);
    private View.OnClickListener deleteClickListener = new PictureDeleteClickListener(this);

    /**
     * Loads the file through Glide with a fade-in listener; unlike the remote branches, the view
     * stays visible and no progress bar is shown.
     */
    private void loadLocalPicture(File localPicture) {
        GlideRequestBuilder<Drawable> request = GlideApp.with(this).loadFile(localPicture);
        request.withDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        request.listener(RequestListeners.createFadeInListener(pictureView, null)).into(pictureView);
    }

    /**
     * Remote images are decoded as a Bitmap and delivered to a PostImageTarget built from this
     * fragment, not directly into pictureView.
     */
    private void loadImageUrl(String imageUrl) {
        GlideRequestBuilder<Bitmap> glideRequestBuilder = GlideApp.with(getActivity()).asBitmap().load(imageUrl);
        glideRequestBuilder.withDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        glideRequestBuilder.into(new PostImageTarget(this));
    }

    /**
     * Picks the source in a fixed order: a non-empty local path, then the zoom URL, then the
     * standard URL, otherwise the view is hidden with GONE. For example, a picture with no local
     * path, an empty zoom URL and a set standard URL takes the third branch. Only the local branch
     * makes the edit button visible.
     */
    private void showPicture() {
        if (this.imageIndex >= 0 && this.imageIndex < getPostingAd().getPictures().size()) {
            AdPicture currentImage = getPostingAd().getPictures().get(this.imageIndex);
            String zoomUrl = currentImage.getAdZoomUrl();
            String standardUrl = currentImage.getPapiImageUrl();

            if (!TextUtils.isEmpty(currentImage.getLocalPath())) {
                loadLocalPicture(new File(currentImage.getLocalPath()));
                editButton.setVisibility(View.VISIBLE);
            } else if (zoomUrl != null && !zoomUrl.isEmpty()) {
                showProgressBar();
                // INVISIBLE rather than GONE keeps the view's layout space while the progress bar
                // shows during the download.
                pictureView.setVisibility(View.INVISIBLE);
                loadImageUrl(zoomUrl);
            } else if (standardUrl != null && !standardUrl.isEmpty()) {
                showProgressBar();
                pictureView.setVisibility(View.INVISIBLE);
                loadImageUrl(standardUrl);
            } else {
                pictureView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void restorePictureAndEdit() {
        if (newPicture != null) {
            List<AdPicture> photos = getPostingAd().getPictures();
            photos.remove(imageIndex);
            photos.add(imageIndex, newPicture);
        }

        launchPhotoEditor();
    }

    private boolean isAndroidNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Expects the picture at imageIndex to have a local path, because that path is passed to new
     * File. It records the start time used by the cancel branch of onActivityResult, then prepares
     * a URI to an editable copy. It shows the no-editor dialog when no allowed editor remains or
     * the launch throws ActivityNotFoundException.
     */
    final void launchPhotoEditor() {
        AdPicture picture = getPostingAd().getPictures().get(imageIndex);

        photoEditorStarted = new Date();

        String inPath = picture.getLocalPath();

        try {
            File inFile = new File(inPath);
            Uri inUri;

            // A file already inside the edit temp directory is edited in place; any other file is
            // copied first, so the editor writes to the copy rather than the original.
            if (picture.getLocalPath().startsWith(TmpImageDirs.getEditTmpDir())) {
                if (isAndroidNougatOrLater()) {
                    inUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), inFile);
                } else {
                    inUri = Uri.fromFile(inFile);
                }
            } else {
                // copy the file
                String editPath = TmpImageDirs.getEditTmpDir() + Calendar.getInstance().getTimeInMillis() + ".tmp";
                File editFile = new File(editPath);

                if (isAndroidNougatOrLater()) {
                    Uri originalUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), inFile);
                    new ImageDownloader().copyUriToFile(editFile, originalUri);
                    inUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), editFile);
                } else {
                    new ImageDownloader().copyUriToFile(editFile, Uri.fromFile(inFile));
                    inUri = Uri.fromFile(editFile);
                }
            }

            Intent openInEditor = new Intent(Intent.ACTION_EDIT);
            openInEditor.setDataAndType(inUri, "image/*");
            // Kept in a field so onActivityResult can revoke the grant on it and read it back.
            this.editUri = inUri;

            List<Intent> editorIntents = new ArrayList<>();

            addEditorIntents(openInEditor, inUri, editorIntents);

            if (!editorIntents.isEmpty()) {
                // The first allowed editor becomes the chooser's target, and the remaining ones go
                // in EXTRA_INITIAL_INTENTS.
                Intent first = editorIntents.remove(0);

                Activity activity = getActivity();
                Intent intentForResult = new Intent(activity, EditImageSelectionReceiver.class);
                intentForResult.setData(editUri);
                // From API 22, the chooser reports the chosen app through this IntentSender, which
                // broadcasts to EditImageSelectionReceiver with editUri as data.
                // FLAG_UPDATE_CURRENT replaces the data of an earlier pending intent with the same
                // request code.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intentForResult, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent chooserIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    chooserIntent = Intent.createChooser(first, getString(R.string.EditPhoto), pendingIntent.getIntentSender());
                } else {
                    chooserIntent = Intent.createChooser(first, getString(R.string.EditPhoto));
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        editorIntents.toArray(new Parcelable[editorIntents.size()]));

                // Read and write grants on the chooser let the chosen editor open and save through
                // the content URI.
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                chooserIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                chooserIntent.putExtra("finishActivityOnSaveCompleted", true);
                // Request code 1 is the one onActivityResult handles here; any other code goes to
                // the superclass.
                startActivityForResult(chooserIntent, 1);
            } else {
                showErrorDialog(R.string.Error,  R.string.NoPhotoEditorApp);
            }
        } catch (ActivityNotFoundException e) {
            showErrorDialog(R.string.Error,  R.string.NoPhotoEditorApp);
        }
    }

    /**
     * Points the picture at index to the new file, marks it dirty and queues a picture task on the
     * shared background executor. pendingDraftPrompt makes the base onResume show the processing
     * dialog while that executor runs. newPicture is dropped so a later retry does not swap the
     * cached copy back in.
     */
    private void updatePictureLocalPath(String localPath, int index) {
        AdPicture pictureToUpdate = getPostingAd().getPictures().get(index);
        pictureToUpdate.setLocalPath(localPath);
        pictureToUpdate.setDirty(true);
        BackgroundTaskExecutor executor = BackgroundTaskExecutor.getInstance();
        executor.execute(executor.createPictureTask(pictureToUpdate, getPostingAd(), false));
        pendingDraftPrompt = true;
        newPicture = null;
    }

    @Override
    protected boolean computeLocationValid() {
        return false;
    }

    /**
     * Returns a local path for uri, or null. If FormatUtils.getFilePath throws, the image is
     * downloaded into a new remote_ file instead, the result arrives later through onFileReady,
     * and pendingImageIndex keeps the caller's value. If it returns null, a non-local warning is
     * queued for the next onResume.
     */
    private String getPickedImagePath(Uri uri) {
        try {
            String path = FormatUtils.getFilePath(getActivity(), uri);
            // No download starts on this path, so nothing may be replaced later.
            pendingImageIndex = -1;

            if (path != null) {
                return path;
            } else {
                // There is no path to a local file, so a warning is shown to the user.
                setPendingErrorDialog(R.string.Photos, R.string.PhotoWarningNonLocal);
            }
        } catch (Exception e) {
            showProgressBar();
            File imageFile = FormatUtils.createImageFile(getString(R.string.app_name), "remote_");
            ImageDownloader.getInstance().downloadFromUri(imageFile, uri, getActivity());
        }

        return null;
    }

    @Override
    protected void refreshPicture() {
        showPicture();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Revoked before the request code is checked, so the grant ends on any result.
        if (this.editUri != null) {
            mContext.revokeUriPermission(this.editUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        if (requestCode == 1) {
            String actualImagePath = null;

            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // An OK result without data is treated as the editor having saved to editUri.
                    // The listener is registered and pendingImageIndex set before resolving, so a
                    // fallback download replaces this picture rather than adding a new one.
                    ImageDownloader.getInstance().addListener(this);
                    pendingImageIndex = imageIndex;
                    actualImagePath = getPickedImagePath(this.editUri);
                } else {
                    Uri selectedImage = data.getData();
                    Log.d(LOG_TAG, "selectedImage '" + selectedImage + "'");
                    if (selectedImage != null) {
                        // Non-gallery URIs are resolved to a path now. Gallery URIs are downloaded
                        // and handled in onFileReady, so actualImagePath stays null in that
                        // branch.
                        if (!FormatUtils.isGalleryUri(selectedImage)) {
                            actualImagePath = getPickedImagePath(selectedImage);
                        } else {
                            // Download the image into a local file
                            showProgressBar();
                            File imageFile = FormatUtils.createImageFile(getString(R.string.app_name), "remote_");
                            ImageDownloader.getInstance().downloadToFile(imageFile, selectedImage.toString(), getActivity());
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Editor was cancelled, so look for the newest image in the gallery instead.

                Uri uriSource = findNewestGalleryPhoto(photoEditorStarted);

                if (uriSource != null) {
                    try {
                        actualImagePath = FormatUtils.getFilePath(getActivity(), uriSource);
                        // A null path queues the warning and returns early, which also skips the
                        // editUri reset below.
                        if (actualImagePath == null) {
                            setPendingErrorDialog(R.string.Photos, R.string.PhotoWarningNonLocal);
                            return;
                        }
                    } catch (Exception e) {
                        showProgressBar();
                        File imageFile = FormatUtils.createImageFile(getString(R.string.app_name), "remote_");
                        ImageDownloader.getInstance().downloadFromUri(imageFile, uriSource, getActivity());
                    }
                }
            }

            editUri = null;

            // Only a path resolved right away is stored here, since downloads finish in
            // onFileReady. The size check keeps imageIndex inside the list in case the pictures
            // changed meanwhile.
            if ((actualImagePath != null) && (getPostingAd().getPictures().size() > imageIndex)) {
                updatePictureLocalPath(actualImagePath, imageIndex);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Uri findNewestGalleryPhoto(Date since) {
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.SIZE
        };

        Cursor cur = getActivity().managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "",
                null,
                MediaStore.Images.Media.DATE_ADDED);

        if (cur != null && cur.getCount() > 0) {
            Log.e(PostAdFullScreenPictureFragment.class.getSimpleName(), "findNewestGalleryPhoto: found " + cur.getCount() + " images");
            cur.moveToLast();
            int rowId = cur.getInt(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
            String filePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            String dateAdded = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
            Date dateAddedFormatted = new Date(Long.parseLong(dateAdded) * 1000L);
            long fileSize = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
            Log.e(PostAdFullScreenPictureFragment.class.getSimpleName(), "image: rowId " + rowId + " filePath '" + filePath + "' dateAdded '" + dateAddedFormatted + "' size " + fileSize);

            if (dateAddedFormatted.after(since)) {
                return Uri.fromFile(new File(filePath));
            } else {
                Log.e(PostAdFullScreenPictureFragment.class.getSimpleName(), "image: not newer than needed");
                return null;
            }
        } else {
            Log.e(PostAdFullScreenPictureFragment.class.getSimpleName(), "no gallery photos found");
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle args = getArguments();
        if (args != null) {
            // Read only when arguments exist; onCreateView may then overwrite it from saved state
            // under the key "mImageIndex".
            imageIndex = args.getInt("imageIndex");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_bar_done, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores what onSaveInstanceState wrote; a saved 0 for photoEditorStarted comes back as
        // a Date at epoch zero, not null.
        if (savedInstanceState != null) {
            photoEditorStarted = new Date(savedInstanceState.getLong("photoEditorStarted"));
            newPicture = savedInstanceState.getParcelable("mNewPicture");
            imageIndex = savedInstanceState.getInt("mImageIndex");
        }
        View v = inflater.inflate(R.layout.post_ad_full_screen_picture_fragment, container, false);
        pictureView = (ImageView) v.findViewById(R.id.picture);
        ImageView deleteImageButton = (ImageView) v.findViewById(R.id.delete);
        deleteImageButton.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        deleteImageButton.setOnClickListener(deleteClickListener);
        editButton = (ImageView) v.findViewById(R.id.edit);

        editButton.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Shown only if the base onCreate found an app handling ACTION_EDIT for images;
        // showPicture and cacheBitmapToDisk may change this later.
        editButton.setVisibility(hasPhotoEditor()?View.VISIBLE:View.GONE);
        editButton.setOnClickListener(editClickListener);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.done) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Unregistered before super, so download callbacks stop reaching the fragment while it is
        // paused.
        ImageDownloader.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again and the picture reloaded on each resume, which also redraws it after
        // returning from the editor.
        ImageDownloader.getInstance().addListener(this);
        showPicture();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null start time is stored as 0, because a Bundle long cannot hold null.
        outState.putLong("photoEditorStarted", photoEditorStarted != null ? photoEditorStarted.getTime() : 0L);
        outState.putParcelable("mNewPicture", newPicture);
        outState.putInt("mImageIndex", imageIndex);
    }

    @Override
    public void onFileReady(File localPhoto) {
        hideProgressBar();
        if (pendingImageIndex != -1) {
            updatePictureLocalPath(localPhoto.getAbsolutePath(), pendingImageIndex);
            pendingImageIndex = -1;
        } else {
            // Add the new picture and save it.
            getPostingAd().getPictures().add(new AdPicture(localPhoto.toString()));
            updateDraft();

            showPicture();
        }
    }

    @Override
    public void onFileFailed(File localPhoto) {
        // Resets the pending index so no later download is applied to this picture, and queues the
        // fallback warning for the next onResume.
        pendingImageIndex = -1;

        hideProgressBar();
        setPendingErrorDialog(R.string.Photos, R.string.PhotoWarningFallbackMessage);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the edit temp directory, named by the current
     * time in milliseconds. Errors are only logged. Whether the file exists afterwards decides if
     * the edit button may show and if newPicture points at it for restorePictureAndEdit.
     */
    public void cacheBitmapToDisk(Bitmap bitmap) {
        String directory = TmpImageDirs.getEditTmpDir();
        String fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";

        File file = new File(directory + File.separator + fileName);

        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error caching image to disk", e);
        }

        if (file.exists()) {
            editButton.setVisibility(hasPhotoEditor() ? View.VISIBLE : View.GONE);
            newPicture = new AdPicture(file.getPath());
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFileReadyWithUrl(File localPhoto, String url) {
        onFileReady(localPhoto);
    }
}
