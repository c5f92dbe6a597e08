/*
 * An EditText that treats the back key, pressed while the field has focus, as the user dismissing
 * the soft keyboard: it drops focus and notifies an optional listener, which it holds only weakly.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class SearchEditText extends EditText {
    private WeakReference<SoftKeyboardHiddenListener> softKeyboardHiddenListener;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The back key arrives here before the IME consumes it. On key-down the field still has
        // focus, so focus is cleared and the listener is notified; on key-up hasFocus is false, so
        // the listener fires once per press. The event still goes to super so the keyboard closes
        // as usual.
        if (hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            notifySoftKeyboardHidden();
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setSoftKeyboardHiddenListener(SoftKeyboardHiddenListener softKeyboardHiddenListener) {
        // Held weakly so this view does not keep the listener alive; once the listener has been
        // collected, notifications are silently skipped.
        this.softKeyboardHiddenListener = new WeakReference<>(softKeyboardHiddenListener);
    }

    private void notifySoftKeyboardHidden() {
        if (softKeyboardHiddenListener != null) {
            SoftKeyboardHiddenListener listener = softKeyboardHiddenListener.get();
            if (listener != null) {
                listener.onSoftKeyboardHidden();
            }
        }
    }

    public interface SoftKeyboardHiddenListener {
        void onSoftKeyboardHidden();
    }

}
