package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of an ad, in order, with the URL lists its screens show.
 */
public class AdPictureList extends ArrayList<AdPicture> implements Parcelable {

    public AdPictureList() {
    }

    public String getFirstListUrl() {
        return isEmpty() ? null : get(0).getAdListUrl();
    }

    public String getFirstDetailsUrl() {
        return isEmpty() ? null : get(0).getAdDetailsUrl();
    }

    /**
     * The page-size URL of each picture that has one, for the ad page's image panel.
     */
    public List<String> getImagePanelPictureList() {
        List<String> urls = new ArrayList<>();
        for (AdPicture picture : this) {
            String url = picture.getAdDetailsUrl();
            if (url != null) {
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * The largest URL of each picture that has one, for the zoomed pictures.
     */
    public List<String> getZoomPictureUrls() {
        List<String> urls = new ArrayList<>();
        for (AdPicture picture : this) {
            String url = picture.getAdZoomUrl();
            if (url != null) {
                urls.add(url);
            }
        }
        return urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    protected AdPictureList(Parcel in) {
        in.readTypedList(this, AdPicture.CREATOR);
    }

    public static final Creator<AdPictureList> CREATOR = new Creator<AdPictureList>() {
        @Override
        public AdPictureList createFromParcel(Parcel in) {
            return new AdPictureList(in);
        }

        @Override
        public AdPictureList[] newArray(int size) {
            return new AdPictureList[size];
        }
    };
}
