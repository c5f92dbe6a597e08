/*
 * A compound search field: an inflated layout holding an EditText and a cancel icon, wired to the
 * small listener classes in this package. The field starts unfocusable, a tap makes it focusable
 * and opens the keyboard, and every focus change posts SuggestionsVisibilityEvent. Text edits pass
 * through QuickFilterTextWatcher, which toggles the cancel icon and forwards to watchers added
 * with addTextWatcher unless notifyListeners is false. Subclasses swap the layout and icon through
 * getViewId and getSearchIconResId.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.search.widgets.events.SuggestionsVisibilityEvent;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class QuickFilterEditText extends FrameLayout {
    protected EditText editText;
    ImageView cancelIcon;
    /**
     * Set to false only for the duration of setTextWithoutTriggeringChangeListeners, and read by
     * QuickFilterTextWatcher.
     */
    boolean notifyListeners = true;
    /**
     * Being a HashSet, adding the same watcher twice keeps one copy, and the call order between
     * watchers is not defined.
     */
    Set<TextWatcher> textWatchers = new HashSet<>();

    public QuickFilterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews runs inside the constructor, so overrides of it and of getViewId or
        // getSearchIconResId run before any subclass field initialisers.
        initViews();
    }

    public QuickFilterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickFilterEditText(Context context) {
        this(context, null);
    }

    protected int getSearchIconResId() {
        return R.drawable.ic_edittext_search;
    }

    protected int getViewId() {
        return R.layout.quick_filter_edit_text;
    }

    public void clearFocusAndHideKeyboard() {
        // Making the field unfocusable ensures the next tap goes back through ClickToFocusListener
        // and shows the keyboard again.
        editText.setFocusable(false);
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public boolean hasMinimumText() {
        // Counts characters after trimming, so " a " fails and "ab" passes.
        return getText().trim().length() >= 2;
    }

    public String getText() {
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    @Override
    public boolean hasFocus() {
        // editText is null until initViews assigns it, and the check covers calls made before
        // that.
        return editText != null && editText.hasFocus();
    }

    public void setContentDescriptionForEditText(CharSequence contentDescription) {
        editText.setContentDescription(contentDescription);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextFocusChangeListener(View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public void setTextFocusable(boolean focusable) {
        editText.setFocusable(focusable);
    }

    public void setTextWithoutTriggeringChangeListeners(String text) {
        // setText runs the watchers synchronously, so restoring the flag right after the call is
        // enough to suppress just this change.
        notifyListeners = false;
        editText.setText(text);
        notifyListeners = true;
    }

    protected void onFocusChanged(boolean focused) {
        // Losing focus makes the field unfocusable again, so the next tap reopens the keyboard.
        // SuggestionsVisibilityEvent is posted for both gains and losses.
        if (!focused) {
            editText.setFocusable(false);
        }

        EventBus.getDefault().post(new SuggestionsVisibilityEvent(focused));
    }

    public void clearText() {
        editText.setText("");
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(getViewId(), this, true);

        editText = (EditText) findViewById(R.id.quick_filter_edit_text);
        // Starting unfocusable routes the first tap through ClickToFocusListener.
        editText.setFocusable(false);
        cancelIcon = (ImageView) findViewById(R.id.location_search_cancel);

        editText.setHint(getResources().getText(R.string.SearchByLocationName));
        editText.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getTintedDrawableWithColor(getSearchIconResId(), R.color.textHintLightBackground),
                null,
                null,
                null);

        editText.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(),5));
        cancelIcon.setOnClickListener(new ClearTextClickListener(this));
        // Hidden until QuickFilterTextWatcher sees non-empty text.
        cancelIcon.setVisibility(View.GONE);

        editText.setOnFocusChangeListener(new FocusChangeListener(this));

        editText.setOnClickListener(new ClickToFocusListener(this));

        // This is the only watcher attached directly to the EditText, and callers attach theirs
        // through addTextWatcher.
        editText.addTextChangedListener(new QuickFilterTextWatcher(this));
    }


    public void addTextWatcher(TextWatcher textWatcher) {
        textWatchers.add(textWatcher);
    }


}
