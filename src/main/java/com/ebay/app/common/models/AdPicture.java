package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A picture of an ad: its URLs by image size (the size names the app configuration holds), or,
 * while the user posts, the path of the local file; dirty marks a local picture that changed since
 * it was uploaded.
 */
public class AdPicture implements Parcelable {

    private HashMap<String, String> imageUrls = new HashMap<>();
    private String localPath;
    private boolean dirty;

    public AdPicture() {
    }

    public AdPicture(String localPath) {
        this.localPath = localPath;
    }

    public Map<String, String> getImageUrls() {
        return imageUrls;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * The URL of the first of the given sizes that the picture has; null when it has none.
     */
    private String urlOf(String... sizes) {
        for (String size : sizes) {
            String url = imageUrls.get(size);
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    /**
     * The size shown in ad lists.
     */
    public String getAdListUrl() {
        AppConfig config = AppConfig.getInstance();
        return urlOf(config.getSrpImageSize(), config.getDefaultImageSize(), config.getLargeImageSize());
    }

    /**
     * The size shown on the ad's page.
     */
    public String getAdDetailsUrl() {
        AppConfig config = AppConfig.getInstance();
        return urlOf(config.getLargeImageSize(), config.getDefaultImageSize(), config.getSrpImageSize());
    }

    /**
     * The largest size, shown when zoomed.
     */
    public String getAdZoomUrl() {
        AppConfig config = AppConfig.getInstance();
        return urlOf(config.getExtraExtraLargeImageSize(), config.getExtraLargeImageSize(), config.getLargeImageSize(),
                config.getDefaultImageSize());
    }

    /**
     * The URL of a picture of the JSON API, which comes in the default size.
     */
    public String getPapiImageUrl() {
        AppConfig config = AppConfig.getInstance();
        return urlOf(config.getDefaultImageSize(), config.getLargeImageSize(), config.getSrpImageSize());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(imageUrls);
        dest.writeString(localPath);
        dest.writeByte((byte) (dirty ? 1 : 0));
    }

    @SuppressWarnings("unchecked")
    protected AdPicture(Parcel in) {
        imageUrls = (HashMap<String, String>) in.readSerializable();
        localPath = in.readString();
        dirty = in.readByte() != 0;
    }

    public static final Creator<AdPicture> CREATOR = new Creator<AdPicture>() {
        @Override
        public AdPicture createFromParcel(Parcel in) {
            return new AdPicture(in);
        }

        @Override
        public AdPicture[] newArray(int size) {
            return new AdPicture[size];
        }
    };
}
