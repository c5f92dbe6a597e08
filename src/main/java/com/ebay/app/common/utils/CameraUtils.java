/*
 * Starts the system camera to capture a photo into a newly created image file and returns the Uri
 * the picture will be written to, so the caller can read it once the result for request code 2
 * arrives. When external storage is not mounted an error dialog is shown instead; when no app can
 * handle the capture intent a toast is shown.
 */
package com.ebay.app.common.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.drarotor.android.beta.R;

import java.io.File;

public class CameraUtils {

    public static Uri getCameraImageUri(AppCompatActivity activity) {
        return launchCamera(activity, null);
    }

    public static Uri getCameraImageUri(Fragment fragment) {

        Uri uri = null;
        // When the host is not an AppCompatActivity nothing is launched and an empty Uri is
        // returned.
        if (fragment.getActivity() instanceof AppCompatActivity) {
            uri = launchCamera((AppCompatActivity) fragment.getActivity(), fragment);
        } else {
            uri = Uri.parse("");
        }
        return uri;
    }

    private static Uri launchCamera(AppCompatActivity activity, Fragment fragment) {
        Uri result = null;
        // Null is returned when storage is not mounted or the image file could not be created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = FormatUtils.createImageFile(activity.getString(com.drarotor.android.beta.R.string.app_name), "IMG_");
            if (file != null) {
                // From Android N a FileProvider content Uri is used, with the package name as its
                // authority; older versions use a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    result = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
                } else {
                    result = Uri.fromFile(file);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full-size image to this Uri rather than returning a
                // thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, result);

                PackageManager manager = activity.getPackageManager();
                if (intent.resolveActivity(manager) != null) {
                    // Starting from the fragment delivers the result to the fragment's
                    // onActivityResult.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 2);
                    } else {
                        activity.startActivityForResult(intent, 2);
                    }
                } else {
                    // The Uri is still returned here even though no camera app was started.
                    Log.e("CameraUtils", "unable to start intent ACTION_IMAGE_CAPTURE");
                    ViewUtils.showToast(activity.getString(R.string.NoCamera), Toast.LENGTH_LONG);
                }
            }
        } else {
            Log.e("CameraUtils", "SD card not mounted");
            showErrorDialog(activity, R.string.Photos, R.string.NoSDCardError);
        }

        return result;
    }

    private static void showErrorDialog(AppCompatActivity activity, int title, int message) {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("errorDialog");
        builder.setTitle(activity.getString(title));
        builder.setMessage(activity.getString(message));
        builder.setPositiveButton(activity.getString(R.string.OK));

        ActionDialog dialog = builder.build();
        dialog.showReplacing(activity, activity.getSupportFragmentManager());
    }
}
