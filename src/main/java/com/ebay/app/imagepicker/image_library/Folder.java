package com.ebay.app.imagepicker.image_library;

/**
 * A folder of pictures on the phone: its name, its first picture and how many pictures it holds.
 */
public class Folder {

    private final String folderName;
    private final String folderThumbnailPath;
    private final int imageCount;

    public Folder(String folderName, String folderThumbnailPath, int imageCount) {
        this.folderName = folderName;
        this.folderThumbnailPath = folderThumbnailPath;
        this.imageCount = imageCount;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderThumbnailPath() {
        return folderThumbnailPath;
    }

    public int getImageCount() {
        return imageCount;
    }
}
