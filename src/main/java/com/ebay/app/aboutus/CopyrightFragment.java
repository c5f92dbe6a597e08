package com.ebay.app.aboutus;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.base.BaseFragment;
import com.drarotor.android.beta.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyrightFragment extends BaseFragment {

    private static final String TAG;

    static {
        TAG = "d";
    }

    private Spanned readLegalInfo() {
        // Read the raw legal info resource into a string
        InputStream is = this.getResources().openRawResource(R.raw.legalinfo);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            // Copies one byte per read call until read returns -1 at the end of the resource.
            i = is.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = is.read();
            }
            is.close();
        } catch (IOException e) {
            Log.e(TAG, "readTextFromRawResource exception", e);
        }

        // toString decodes the bytes with the platform default charset before Html.fromHtml parses
        // the markup.
        return Html.fromHtml(byteArrayOutputStream.toString());
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.Copyright);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.copyright, container, false);
        TextView theText = rootView.findViewById(R.id.theText);
        theText.setText(readLegalInfo());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.sendPageView("LegalInfo");
    }
}
