package com.ebay.app.imagepicker.image_library;

import java.io.Serializable;

/**
 * An image picked from the gallery: the file it came from, the file to use (the same unless it
 * was edited), and whether it is selected.
 */
public class Image implements Serializable {

    private String originalFilePath = "";
    private String finalPath;
    private boolean selected;

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath != null ? originalFilePath : "";
    }

    public String getFinalPath() {
        return finalPath != null ? finalPath : originalFilePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "Image{" + originalFilePath + "}";
    }
}
