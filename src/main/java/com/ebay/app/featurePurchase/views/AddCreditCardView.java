/*
 * Builds a card-entry form in code as one vertical stack: the holder's name, a row with the number
 * field, card picture and lock icon, then the expiry date, the security code, a save-card checkbox
 * and a hidden add button. The view does no validation or formatting itself. A controller attaches
 * one shared TextWatcher and per-field focus listeners, reads the raw text back through the
 * getters, and pushes errors, input filters, hints and card images in through the setters.
 * On-screen order follows the order of the addView calls in the constructor.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarotor.android.beta.R;

/**
 * The card form: holder's name, number, expiry date and security code, the card's picture, and
 * whether to save the card.
 */
public class AddCreditCardView extends LinearLayout {

    private final EditText cardHoldersName;
    private final EditText cardNumber;
    private final EditText expirationDate;
    private final EditText securityCode;
    private final ImageView cardPreview;
    private final ImageView lockIcon;
    private final CheckBox saveCard;
    /**
     * Package-private, unlike the other fields, so code in this package can reach the button
     * directly; it starts GONE.
     */
    final Button addCardButton;

    public AddCreditCardView(Context context) {
        this(context, null);
    }

    public AddCreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // field() adds each view to this layout as it creates it, so the order of these calls is
        // the order of the rows on screen.
        cardHoldersName = field(context, R.string.CardHoldersName, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        LinearLayout numberRow = new LinearLayout(context);
        cardNumber = new EditText(context);
        cardNumber.setHint(R.string.CardNumber);
        cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardPreview = new ImageView(context);
        lockIcon = new ImageView(context);
        // Width 0 with weight 1 lets the number field take all the width the preview and lock
        // icons leave in the row.
        numberRow.addView(cardNumber, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        numberRow.addView(cardPreview);
        numberRow.addView(lockIcon);
        addView(numberRow);
        expirationDate = field(context, R.string.ExpirationDateHint, InputType.TYPE_CLASS_DATETIME);
        securityCode = field(context, R.string.SecurityCode, InputType.TYPE_CLASS_NUMBER);
        saveCard = new CheckBox(context);
        saveCard.setText(R.string.SaveCard);
        addView(saveCard);
        addCardButton = new Button(context);
        addCardButton.setVisibility(GONE);
        addView(addCardButton);
        // Clicks on the form itself go to this listener, which is given this view.
        setOnClickListener(new AddCreditCardViewClickListener(this));
    }

    /**
     * Creates one EditText with the given hint and input type, appends it to this layout at once,
     * and returns it so the constructor can keep a reference.
     */
    private EditText field(Context context, int hint, int inputType) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field);
        return field;
    }

    /**
     * The same watcher goes on all four fields, and TextWatcher callbacks don't say which view
     * changed, so the watcher has to re-read the getters. Calling this again adds a second copy,
     * because addTextChangedListener accumulates watchers.
     */
    public void setInputFieldsTextWatchers(TextWatcher watcher) {
        cardHoldersName.addTextChangedListener(watcher);
        cardNumber.addTextChangedListener(watcher);
        expirationDate.addTextChangedListener(watcher);
        securityCode.addTextChangedListener(watcher);
    }

    public void setCardNumberFocusChangeListener(OnFocusChangeListener listener) {
        cardNumber.setOnFocusChangeListener(listener);
    }

    public void setExpirationDateFocusChangeListener(OnFocusChangeListener listener) {
        expirationDate.setOnFocusChangeListener(listener);
    }

    public void setSecurityCodeFocusChangeListener(OnFocusChangeListener listener) {
        securityCode.setOnFocusChangeListener(listener);
    }

    /**
     * The getters return the text exactly as typed, untrimmed and possibly empty; checking it is
     * left to the caller.
     */
    public String getCardHoldersName() {
        return cardHoldersName.getText().toString();
    }

    public String getCardNumber() {
        return cardNumber.getText().toString();
    }

    public String getExpirationDate() {
        return expirationDate.getText().toString();
    }

    public String getSecurityCode() {
        return securityCode.getText().toString();
    }

    public boolean isSaveCardChecked() {
        return saveCard.isChecked();
    }

    /**
     * After the text is replaced, the caret is moved to its end rather than left at 0. For
     * example, "4111 1111" puts the cursor at 9. Null clears the field and puts the cursor at 0.
     */
    public void setCardNumberText(String text) {
        cardNumber.setText(text);
        cardNumber.setSelection(text == null ? 0 : text.length());
    }

    /**
     * Same caret handling as setCardNumberText: "12/2" leaves the cursor at 4.
     */
    public void setExpirationDate(String text) {
        expirationDate.setText(text);
        expirationDate.setSelection(text == null ? 0 : text.length());
    }

    /**
     * Null clears the error shown on the field, as EditText.setError does.
     */
    public void setErrorOnCardHoldersName(String error) {
        cardHoldersName.setError(error);
    }

    public void setErrorOnCardNumber(String error) {
        cardNumber.setError(error);
    }

    public void setErrorOnExpirationDate(String error) {
        expirationDate.setError(error);
    }

    public void setErrorOnSecurityCode(String error) {
        securityCode.setError(error);
    }

    /**
     * Replaces any filters already on the field instead of adding to them.
     */
    public void setFiltersOnExpirationDate(InputFilter[] filters) {
        expirationDate.setFilters(filters);
    }

    public void setFiltersOnSecurityCode(InputFilter[] filters) {
        securityCode.setFilters(filters);
    }

    public void setFloatingLabelOnSecurityCode(String label) {
        securityCode.setContentDescription(label);
    }

    public void setHintOnSecurityCode(String hint) {
        securityCode.setHint(hint);
    }

    public void setCardPreviewResource(int resId) {
        cardPreview.setImageResource(resId);
    }

    public void setCardPreviewDrawable(Drawable drawable) {
        cardPreview.setImageDrawable(drawable);
    }

    public void setCardPreviewVisibility(int visibility) {
        cardPreview.setVisibility(visibility);
    }

    /**
     * SRC_ATOP tints only the icon's drawn pixels with the color, so its shape is kept.
     */
    public void setLockIconColorFilter(int color) {
        lockIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setSaveCardChecked(boolean checked) {
        saveCard.setChecked(checked);
    }

    public void setSaveCardEnabled(boolean enabled) {
        saveCard.setEnabled(enabled);
    }

    /**
     * Takes any View visibility constant, unlike show/hideSaveCardOption; INVISIBLE keeps the
     * checkbox's space.
     */
    public void setSaveCardContainerVisibility(int visibility) {
        saveCard.setVisibility(visibility);
    }

    public void showSaveCardOption() {
        saveCard.setVisibility(VISIBLE);
    }

    public void hideSaveCardOption() {
        saveCard.setVisibility(GONE);
    }
}
