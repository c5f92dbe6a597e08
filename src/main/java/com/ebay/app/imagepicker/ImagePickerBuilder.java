package com.ebay.app.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.imagepicker.image_library.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the gallery picker for up to limit images, with the given images already selected. The
 * result ("SELECTED_IMAGES", a list of Image) comes back to the activity under requestCode.
 */
public class ImagePickerBuilder {

    private int limit = 1;
    private ArrayList<Image> selectedImages = new ArrayList<>();
    private boolean multiSelect;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSelectedImages(List<Image> selectedImages) {
        this.selectedImages = new ArrayList<>(selectedImages);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * The system picker the gallery opens lets the user browse by folder in any case.
     */
    public void setFolderMode(boolean folderMode) {
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("limit", limit);
        intent.putExtra("multiSelect", multiSelect || limit > 1);
        intent.putExtra("SELECTED_IMAGES", selectedImages);
        activity.startActivityForResult(intent, requestCode);
    }
}
