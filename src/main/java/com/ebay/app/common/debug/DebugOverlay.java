/*
 * Shows log lines in an overlay window above other apps in debug builds, with a narrow strip on
 * the left edge whose touches can scroll them. A single lazily created instance lives in a static
 * field. The static log, clear, share and stop entry points act on that instance, and stop drops
 * it so the next log call builds a fresh one. Logging posts to the main looper, where the windows
 * are added on first use if overlay permission is granted, the text is appended and a scroll to
 * the bottom is queued. Hiding is queued on the same looper, after any appends already waiting.
 */
package com.ebay.app.common.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.views.OutlineTextView;
import com.drarotor.android.beta.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * A debug screen overlay that can display log messages.
 */
public class DebugOverlay {

    private Context context;
    private WindowManager windowManager;
    private static DebugOverlay instance;
    /**
     * Bound to the main looper, so every task posted through it touches views on the UI thread.
     */
    private Handler handler;
    /**
     * Both views stay null until the first append made with overlay permission; a non-null logView
     * is what stops the windows from being added again.
     */
    OutlineTextView logView;
    ScrollView scrollView;
    private DebugScrollerGradientView scrollerView;

    /**
     * Constructs the singleton.
     */
    private DebugOverlay() {
        context = CoreApplication.getInstance();
        handler = new Handler(context.getMainLooper());
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Each new instance asks for overlay permission, so stopping and then logging again can
        // prompt again if permission was refused.
        requestOverlayPermission();
    }

    public static void requestOverlayPermission() {
        // Drawing over other apps needs a permission the user grants in the system settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = CoreApplication.getInstance();
            if (!Settings.canDrawOverlays(context)) {
                Intent permission = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK is needed because the intent is started from the application context,
                // not from an activity.
                permission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(permission);
            }
        }
    }

    public static void clearLog() {
        if (instance != null) instance.clearLogText();
    }

    public static void shareLog() {
        if (instance != null) instance.sendLogIntent();
    }

    public static synchronized void stopOverlay() {
        if (instance != null) {
            instance.scheduleHide();
            // Cleared after the hide is queued, so a later log call creates a new instance with
            // new windows.
            instance = null;
        }
    }

    /**
     * Add a message to the overlay.
     * <p>
     * Does nothing unless in debug mode and showing of analytics overlay is enabled.
     *
     */
    public static synchronized void log(String message) {
        // Release builds ignore every call, even with the overlay setting on.
        if (!AppSettingsImpl.getInstance().isDebugBuild()) {
            return;
        }

        if ((new StateUtils()).isShowAnalyticsOverlay()) {
            if (instance == null) {
                instance = new DebugOverlay();
            }
            instance.postLog(message);
        }
    }

    private void addScrollerView() {
        WindowManager.LayoutParams params;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike the log window, this one accepts touches inside its bounds; NOT_TOUCH_MODAL
            // lets touches outside it reach the windows below.
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        }

        params.width = context.getResources().getDimensionPixelSize(R.dimen.overlay_scroll_width);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Half the display height: a display 1920 px tall gives a 960 px strip, centred on the
        // left edge.
        params.height = outMetrics.heightPixels / 2;
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        scrollerView = new DebugScrollerGradientView(context);
        windowManager.addView(scrollerView, params);
    }

    /**
     * Adds the overlay, if necessary. Null checks to avoid re-initialisation.
     */
    @SuppressLint("InflateParams")
    private void addLogOverlay() {
        boolean canDrawOverlays = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(context);
        }

        // Without permission nothing is added and logView stays null, so appendLog skips the text;
        // the next call checks permission again.
        if (canDrawOverlays && logView == null) {
            WindowManager.LayoutParams params;

            // Touches pass through the log overlay to the content below
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            scrollView = (ScrollView) inflater.inflate(R.layout.debug_overlay, null);
            logView = (OutlineTextView) scrollView.findViewById(R.id.debug_overlay_view);

            windowManager.addView(scrollView, params);

            // The scroller is added only here, so it appears once per instance, next to the log
            // window.
            addScrollerView();
        }
    }

    /**
     * Clears the log UI.
     */
    private void clearLogText() {
        if (logView != null) {
            logView.setText("");
        }
    }

    private void sendLogIntent() {
        if (logView != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            // Example title: the app name, then " analytics log on ", then the current date and
            // time in the default locale format.
            String title = context.getString(com.drarotor.android.beta.R.string.app_name) + " analytics log on " + DateFormat.getDateTimeInstance().format(new Date());
            sendIntent.putExtra(Intent.EXTRA_TITLE, title);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);

            // The body repeats the title, then a blank line, then the whole log text.
            String text = title + "\n\n" + logView.getText();
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);

            sendIntent.setType("text/plain");

            Intent chooser = Intent.createChooser(sendIntent, "Send Analytics Log to:");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }

    /**
     * Posts a log message on the main thread.
     */
    private void postLog(String message) {
        // Posting moves the view work onto the main thread, whatever thread called log.
        handler.post(new AppendLogTask(this, message));
    }

    /**
     * Appends a log message (UI method).
     */
    @SuppressLint("SetTextI18n")
    final void appendLog(String message) {
        addLogOverlay();

        if (logView != null) {
            // The whole text is rebuilt on each append, so each append costs more as the log
            // grows.
            logView.setText(logView.getText() + message + "\n");
            // Posted rather than run now, so the scroll runs after this append returns.
            handler.post(new ScrollToBottomTask(this));
        }
    }

    final void hideOverlays() {
        // Each view is removed only if it was created; the field references are kept.
        if (scrollView != null) windowManager.removeViewImmediate(scrollView);
        if (scrollerView != null) windowManager.removeViewImmediate(scrollerView);
    }

    private void scheduleHide() {
        handler.post(new HideOverlayTask(this));
    }
}
