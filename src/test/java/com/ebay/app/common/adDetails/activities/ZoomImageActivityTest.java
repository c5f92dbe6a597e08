package com.ebay.app.common.adDetails.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-screen gallery opens at the picture asked for and counts the ad's pictures. */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageActivityTest {

    /** Opens the gallery of an ad with the given number of pictures at the given one. */
    public static Activity open(int count, int position) {
        Ad ad = new Ad("1004");
        AdPictureList pictures = new AdPictureList();
        for (int i = 0; i < count; i++) {
            AdPicture picture = new AdPicture();
            picture.getImageUrls().put(AppConfig.getInstance().getDefaultImageSize(), "http://127.0.0.1:9/pictures/" + i + ".jpg");
            pictures.add(picture);
        }
        ad.setPictures(pictures);
        Activity page = Robolectric.buildActivity(Activity.class).get();
        Activity zoom = Robolectric.buildActivity(ZoomImageActivity.class,
                ZoomImageActivity.createIntent(page, ad, "speaker", "21", "11", position, "VIP")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return zoom;
    }

    @Test
    public void opensAtTheChosenPicture() {
        Activity zoom = open(3, 1);
        assertEquals("2/3", ((TextView) zoom.findViewById(R.id.image_counter)).getText().toString());
    }
}
