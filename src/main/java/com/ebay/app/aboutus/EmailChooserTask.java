package com.ebay.app.aboutus;

import android.content.Intent;
import android.net.Uri;

import com.drarotor.android.beta.R;

/**
 * This task is responsible for building the email, and opening up the email chooser dialog to enable the user to
 * choose what app to send it with (e.g. gmail).
 */
class EmailChooserTask implements Runnable {
    final EmailBodyTask task;

    EmailChooserTask(EmailBodyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Spaces become %20 because the subject is appended without encoding, while EmailBodyTask
        // has already encoded the body.
        Uri uri = Uri.parse(task.mailtoBuilder.toString().replace(" ", "%20"));
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(uri);
        Intent chooser = Intent.createChooser(emailIntent, task.aboutFragment.getResources().getString(R.string.Select));

        // This runs on the UI thread, posted by EmailBodyTask once the mailto URI is complete.
        task.aboutFragment.startActivity(chooser);
    }
}
