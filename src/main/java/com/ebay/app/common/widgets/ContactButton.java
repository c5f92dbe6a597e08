/*
 * Centered horizontal button that inflates an icon, a title and a progress bar into itself and can
 * tint all three with one color. The icon and the title each show only when they have content and
 * the progress bar is not visible. So showProgress swaps both for the bar, and hideProgress brings
 * back whichever has content. Setting an icon also gives the title a left margin taken from the
 * styled attributes.
 */
package com.ebay.app.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.drarotor.android.beta.R;

public class ContactButton extends LinearLayout implements Tintable {

    private boolean primary;

    private ImageView icon;
    private TextView title;
    private ProgressBar progressBar;

    /**
     * Left margin in pixels given to the title once an icon is set; read from styleable index 0
     * and defaults to 0.
     */
    private int iconMargin;

    public ContactButton(Context context) {
        this(context, null);
    }

    public ContactButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by position in the ContactButton styleable array, with index 0 the
        // icon margin and index 1 the primary flag, so reordering that styleable changes what
        // these reads return.
        TypedArray a = context.obtainStyledAttributes(attrs, com.ebay.app.R.styleable.ContactButton);
        iconMargin = a.getDimensionPixelSize(0, 0);
        primary = a.getBoolean(1, false);
        a.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Inflating with attach set to true makes the layout's views children of this button, so
        // the findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.contact_button, this, true);
        icon = (ImageView) findViewById(android.R.id.icon);
        title = (TextView) findViewById(android.R.id.title);
        // The title starts hidden and stays hidden until setText gives it non-empty text.
        title.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.contact_button_progress_bar);
    }

    private void updateIconVisibility() {
        // Reads the bar's own visibility, so a hidden button or ancestor does not change the
        // result.
        icon.setVisibility(icon.getDrawable() != null && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rule as the icon: empty or null text, or a visible progress bar, hides the title.
     */
    private void updateTitleVisibility() {
        title.setVisibility(!TextUtils.isEmpty(title.getText()) && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("NewApi")
    private void setBarColor(int color) {
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // The bar may have no indeterminate drawable, in which case the tint is skipped and the
        // color has no effect on it.
        if (drawable != null) {
            drawable.setTint(color);
        }
    }

    public void hideProgress() {
        // The bar is hidden first so that both updates see it as gone and bring back the icon and
        // title if they have content.
        progressBar.setVisibility(View.GONE);
        updateIconVisibility();
        updateTitleVisibility();
    }

    /**
     * The bar's visibility must change before the two updates, since both read its visibility.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        updateIconVisibility();
        updateTitleVisibility();
    }

    @Override
    public void setColor(int color) {
        icon.setColorFilter(color);
        title.setTextColor(color);
        setBarColor(color);
    }

    public void setImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);

        // The cast needs the title's parent to be a LinearLayout; the margin is applied even for a
        // null drawable, which hides the icon.
        LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
        layoutParams.setMargins(iconMargin, 0, 0, 0);

        updateIconVisibility();
    }

    public void setImageResource(int resource) {
        icon.setImageResource(resource);

        LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
        layoutParams.setMargins(iconMargin, 0, 0, 0);

        updateIconVisibility();
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setProgressBarColor(int color) {
        setBarColor(color);
    }

    public void setProgressBarColorRes(@ColorRes int colorResId) {
        setProgressBarColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setText(int resid) {
        // Takes a string resource id; the update then shows the title only if the resolved text is
        // non-empty and no progress is shown.
        title.setText(resid);
        updateTitleVisibility();
    }

}
