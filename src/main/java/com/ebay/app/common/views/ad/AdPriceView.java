/*
 * Base view for a price: a main value with a superscript currency on either side, an optional
 * secondary line, and a strike-through row for a previous price. The strike-through row has its
 * own currency symbols and an asterisk. Subclasses supply the layout through getLayoutResource and
 * the presenter through getPresenter. The presenter decides what to show and calls the public
 * setters here. Every child reference is null-checked before use, so a subclass layout may leave
 * any of them out.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public abstract class AdPriceView extends LinearLayout {
    /**
     * One static span instance is attached to the text of every strike-through price.
     */
    private static final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
    protected TextView priceDropAsterisk;
    private AdPricePresenter presenter;
    protected TextView priceValue;
    protected TextView priceSecondaryText;
    protected TextView strikeThroughCurrencyLeft;
    protected TextView strikeThroughCurrencyRight;
    protected TextView strikeThroughPrice;
    protected TextView superscriptCurrencyLeft;
    protected TextView superscriptCurrencyRight;
    protected View strikeThroughContainer;

    public AdPriceView(Context context) {
        this(context, null);
    }

    public AdPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutResource and getPresenter are called from this constructor, before any subclass
     * constructor body runs. Their overrides must therefore not depend on subclass fields.
     */
    public AdPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, true);
        superscriptCurrencyLeft = (TextView) findViewById(R.id.superscript_currency_left);
        superscriptCurrencyRight = (TextView) findViewById(R.id.superscript_currency_right);
        priceValue = (TextView) findViewById(R.id.price_value);
        strikeThroughContainer = findViewById(R.id.strike_through_container);
        strikeThroughCurrencyLeft = (TextView) findViewById(R.id.strike_through_superscript_currency_left);
        strikeThroughCurrencyRight = (TextView) findViewById(R.id.strike_through_superscript_currency_right);
        strikeThroughPrice = (TextView) findViewById(R.id.strike_through_price);
        priceSecondaryText = (TextView) findViewById(R.id.price_secondary_text);
        priceDropAsterisk = (TextView) findViewById(R.id.price_drop_asterisk);

        // In the layout editor the presenter stays null, so setAd and setPrice work only at
        // runtime.
        if(!isInEditMode()) {
            presenter = getPresenter();
        }
    }

    protected int getLayoutResource(){
        return R.layout.ad_price_view;
    }

    /**
     * Raises the view into superscript position with a negative top margin, converting the value
     * from sp to px with the display metrics. The cast needs LinearLayout params, so each target
     * must be a direct child of a LinearLayout.
     */
    private void applyCurrencyOffset(TextView view, int dpValue) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValue, getResources().getDisplayMetrics());
        params.setMargins(params.leftMargin, -pxValue, params.rightMargin, params.bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * Empties and hides both main-price currency symbols, for prices that have no symbol.
     */
    public void clearPrice() {
        if (superscriptCurrencyLeft != null) {
            superscriptCurrencyLeft.setText("");
            superscriptCurrencyLeft.setVisibility(View.GONE);
        }
        if (superscriptCurrencyRight != null) {
            superscriptCurrencyRight.setText("");
            superscriptCurrencyRight.setVisibility(View.GONE);
        }
    }

    /**
     * Hook that the presenter calls after a price-drop strike-through is set up. It does nothing
     * here.
     */
    public void onBindComplete() {
    }

    /**
     * Full binding path through the presenter, which may hide the whole view depending on the ad.
     */
    public void setAd(Ad ad) {
        presenter.showPrice(ad);
    }

    /**
     * Renders only the price, skipping the ad-level visibility checks and the strike-through step.
     */
    public void setPrice(AdPrice price){
        presenter.renderPrice(price);
    }

    public abstract AdPricePresenter getPresenter();

    public void hidePriceSecondaryText() {
        if (priceSecondaryText != null) {
            priceSecondaryText.setVisibility(View.GONE);
        }
    }

    public void hideStrikeThrough() {
        if (strikeThroughContainer != null) {
            strikeThroughContainer.setVisibility(View.GONE);
        }
        if (strikeThroughPrice != null) {
            strikeThroughPrice.setVisibility(View.GONE);
        }
        if (strikeThroughCurrencyLeft != null) {
            strikeThroughCurrencyLeft.setVisibility(View.GONE);
        }
        if (strikeThroughCurrencyRight != null) {
            strikeThroughCurrencyRight.setVisibility(View.GONE);
        }
        if (priceDropAsterisk != null) {
            priceDropAsterisk.setVisibility(View.GONE);
        }
    }

    /**
     * The unused side is also emptied, so a symbol from an earlier bind cannot show there.
     */
    public void showPriceLeftCurrency() {
        if (superscriptCurrencyLeft != null) {
            superscriptCurrencyLeft.setVisibility(View.VISIBLE);
        }
        if (superscriptCurrencyRight != null) {
            superscriptCurrencyRight.setText("");
            superscriptCurrencyRight.setVisibility(View.GONE);
        }
    }

    public void showPriceRightCurrency() {
        if (superscriptCurrencyRight != null) {
            superscriptCurrencyRight.setVisibility(View.VISIBLE);
        }
        if (superscriptCurrencyLeft != null) {
            superscriptCurrencyLeft.setText("");
            superscriptCurrencyLeft.setVisibility(View.GONE);
        }
    }

    /**
     * The symbol text for both sides was already written by setCurrencySymbolText. This method
     * only picks the visible side.
     */
    public void showStrikeThroughLeftCurrency() {
        if (strikeThroughCurrencyLeft != null) {
            strikeThroughCurrencyLeft.setVisibility(View.VISIBLE);
        }
        if (strikeThroughCurrencyRight != null) {
            strikeThroughCurrencyRight.setVisibility(View.GONE);
        }
    }

    public void showStrikeThroughRightCurrency() {
        if (strikeThroughCurrencyRight != null) {
            strikeThroughCurrencyRight.setVisibility(View.VISIBLE);
        }
        if (strikeThroughCurrencyLeft != null) {
            strikeThroughCurrencyLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the symbol into all four currency slots at once, and the show methods then choose
     * which side appears. The asterisk text is set here too.
     */
    public void setCurrencySymbolText(String currencySymbol) {
        if (superscriptCurrencyLeft != null) {
            superscriptCurrencyLeft.setText(currencySymbol);
        }
        if (superscriptCurrencyRight != null) {
            superscriptCurrencyRight.setText(currencySymbol);
        }
        if (strikeThroughCurrencyLeft != null) {
            strikeThroughCurrencyLeft.setText(currencySymbol);
        }
        if (strikeThroughCurrencyRight != null) {
            strikeThroughCurrencyRight.setText(currencySymbol);
        }
        if (priceDropAsterisk != null) {
            priceDropAsterisk.setText("*");
        }
    }

    /**
     * Colours only the main price and its superscript symbols. The strike-through row keeps its
     * own colour.
     */
    public void setPriceAndCurrencySymbolTextColor(int color) {
        if (priceValue != null) {
            priceValue.setTextColor(color);
        }
        if (superscriptCurrencyLeft != null) {
            superscriptCurrencyLeft.setTextColor(color);
        }
        if (superscriptCurrencyRight != null) {
            superscriptCurrencyRight.setTextColor(color);
        }
    }

    /**
     * Setting text also makes the line visible, which undoes an earlier hidePriceSecondaryText.
     */
    public void setPriceSecondaryText(String priceSecondaryTextString) {
        if (priceSecondaryText != null) {
            priceSecondaryText.setVisibility(View.VISIBLE);
            priceSecondaryText.setText(priceSecondaryTextString);
        }
    }

    public void setPriceSecondaryTextFontSize(int fontSize) {
        if (priceSecondaryText != null) {
            priceSecondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
    }

    public void setPriceValueFontSize(int fontSize) {
        // All sizes come from one value by integer division. For example, 24 gives 12 for the
        // small text, 8 for the currency offset, 6 for the strike-through currency and 4 for its
        // offset. A value below 6 makes that last offset zero.
        int smallTextSize = fontSize / 2;
        int currencyOffset = fontSize / 3;
        int strikeThroughCurrencyTextSize = fontSize / 4;
        int strikeThroughCurrencyOffset = fontSize / 6;

        if (priceValue != null) {
            priceValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        if (superscriptCurrencyLeft != null) {
            superscriptCurrencyLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
            applyCurrencyOffset(superscriptCurrencyLeft, currencyOffset);
        }
        if (superscriptCurrencyRight != null) {
            superscriptCurrencyRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
            applyCurrencyOffset(superscriptCurrencyRight, currencyOffset);
        }
        if (strikeThroughPrice != null) {
            // The struck-through price uses half the main size, the same as the superscript
            // currency.
            strikeThroughPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        }
        if (strikeThroughCurrencyLeft != null) {
            strikeThroughCurrencyLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, strikeThroughCurrencyTextSize);
            applyCurrencyOffset(strikeThroughCurrencyLeft, strikeThroughCurrencyOffset);
        }
        if (strikeThroughCurrencyRight != null) {
            strikeThroughCurrencyRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, strikeThroughCurrencyTextSize);
            applyCurrencyOffset(strikeThroughCurrencyRight, strikeThroughCurrencyOffset);
        }
    }

    public void setPriceValueText(String priceString) {
        if (priceValue != null) {
            priceValue.setText(priceString);
        }
    }

    /**
     * Showing the container here is the counterpart of hideStrikeThrough, which hides it along
     * with its children.
     */
    public void setStrikeThroughPriceText(String strikeThroughString) {
        if (strikeThroughContainer != null) {
            strikeThroughContainer.setVisibility(View.VISIBLE);
        }
        if (strikeThroughPrice != null) {
            // BufferType.SPANNABLE makes getText return a Spannable, so the cast on the next line
            // holds. The span covers the whole string, which therefore must not be null.
            strikeThroughPrice.setText(strikeThroughString, TextView.BufferType.SPANNABLE);
            ((Spannable) strikeThroughPrice.getText()).setSpan(strikethroughSpan, 0, strikeThroughString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strikeThroughPrice.setVisibility(View.VISIBLE);
        }
    }
}
