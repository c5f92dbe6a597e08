/*
 * Checks for and launches the platform speech recognizer. Both entry points ask the package
 * manager for activities that handle ACTION_RECOGNIZE_SPEECH, so availability is decided fresh on
 * each call and is never cached.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import app.logging.AppLog;

import java.util.List;
import java.util.Locale;

public class SpeechUtils {

    private static final String TAG = AppLog.tagFor(SpeechUtils.class);

    public static boolean isSpeechRecognitionAvailable() {
        PackageManager pm = CoreApplication.getInstance().getPackageManager();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

        return (list.size() > 0);
    }

    public static void startSpeechRecognition(Activity callingActivity) {
        // With every option null, only the free-form language model extra is added.
        startSpeechRecognition(callingActivity, null, null, null);
    }

    /**
     * Does nothing for a null activity and only logs a warning when no recognizer is found, so
     * callers get no error either way. Each optional argument adds its extra only when it is
     * non-null, and the locale is sent as a BCP 47 tag such as en-AU. Results come back to the
     * calling activity's onActivityResult under request code 1840.
     */
    public static void startSpeechRecognition(Activity callingActivity, String callingPackage, Integer maxResults, Locale language) {
        if (callingActivity == null) {
            return;
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        PackageManager pm = CoreApplication.getInstance().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

        if (list.size() > 0) {
            if (callingPackage != null) {
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage);
            }
            if (maxResults != null) {
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
            }
            if (language != null) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.toLanguageTag());
            }

            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            callingActivity.startActivityForResult(intent, 1840);
        } else {
            AppLog.warn(TAG, "Could not find intent for ACTION_RECOGNIZE_SPEECH");
        }
    }
}
