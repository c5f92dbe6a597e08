/*
 * Base for list row holders that each bind one AdInterface subtype. The constructor captures the
 * view's Context and Resources, which subclasses and the string and color helpers then use.
 * Subclasses supply bind and getDisplayType, and the lifecycle hooks do nothing unless overridden.
 * hide and show collapse a row to zero height and restore it by changing its layout params, not
 * its visibility.
 */
package com.ebay.app.common.adapters.adlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLog;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.AdInterface;

public abstract class BaseAdHolder<H extends AdInterface> extends RecyclerView.ViewHolder {
    public static final String TAG = AppLog.tagFor(BaseAdHolder.class);

    protected Context context;

    protected Resources resources;

    public BaseAdHolder(View v) {
        super(v);

        context = v.getContext();
        resources = context.getResources();
    }

    /**
     * Holders are reused across items, so an implementation must set every view it uses on each
     * call.
     */
    public abstract void bind(H ad);

    public ColorStateList getColorStateList(@ColorRes int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Tells which kind of row this holder draws.
     */
    public abstract AdListRecyclerViewAdapter.DisplayType getDisplayType();

    public String getString(@StringRes int id) {
        return resources.getString(id);
    }

    public String[] getStringArray(@ArrayRes int id) {
        return resources.getStringArray(id);
    }

    /**
     * Empty hooks; subclasses override only the events they need.
     */
    public void onAdAttached(H ad) {

    }

    public void onHidden() {
    }

    public void onRecycle() {
    }

    public void onShown() {
    }

    protected void hide() {
        AppLog.debug(TAG, "Hiding");
        if (null != itemView) {
            // Height 0 keeps the row in the list but takes no space. With no params yet, new
            // full-width LinearLayout params of height 0 are made instead.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (null != params) {
                params.height = 0;
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            itemView.setLayoutParams(params);
        }
    }

    protected void show() {
        AppLog.debug(TAG, "Showing");
        if (null != itemView) {
            // Existing params are changed in place to wrap the content at full width; otherwise
            // new LinearLayout params with those sizes are set.
            if (null != itemView.getLayoutParams()) {
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
            }
        }
    }
}
