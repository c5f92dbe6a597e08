/*
 * Builds an untitled dialog at construction, with the tooltip's title, description and button
 * stacked vertically and the elevation converted from dp to pixels. Every way of closing it goes
 * through one dismiss listener, whether the button or, when cancelable, back or an outside touch.
 * That listener marks the tooltip dismissed and then tells the optional listener whether the
 * button caused it. showAt only moves the window next to an anchor and does not show the dialog.
 */
package com.ebay.app.common.views.tooltip;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.tooltip.Tooltip;

/**
 * A dialog that shows a tooltip's title, description and button next to the view it explains.
 * Closing it marks the tooltip as dismissed and tells the listener, if any.
 */
public class ToolTipDialog extends Dialog {

    public interface ResultListener {
        void onResult(boolean dismissedByButton);
    }

    private final Tooltip tooltip;
    private final ResultListener listener;
    /**
     * Set only by the button, so a cancel reports false.
     */
    private boolean dismissedByButton;

    public ToolTipDialog(Context context, Tooltip tooltip, float elevationDp, boolean cancelable) {
        this(context, tooltip, elevationDp, cancelable, null);
    }

    public ToolTipDialog(Context context, Tooltip tooltip, float elevationDp, boolean cancelable, ResultListener listener) {
        super(context);
        this.tooltip = tooltip;
        this.listener = listener;
        // A window feature must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // For example, 4 dp at density 2.5 becomes 10 pixels.
        content.setElevation(elevationDp * context.getResources().getDisplayMetrics().density);
        TextView title = new TextView(context);
        title.setText(tooltip.getTitle());
        content.addView(title);
        TextView description = new TextView(context);
        description.setText(tooltip.getDescription());
        content.addView(description);
        Button button = new Button(context);
        button.setText(tooltip.getButtonText());
        button.setOnClickListener(v -> {
            dismissedByButton = true;
            dismiss();
        });
        content.addView(button);
        setContentView(content);
        setOnDismissListener(dialog -> {
            this.tooltip.markDismissed();
            if (this.listener != null) {
                this.listener.onResult(dismissedByButton);
            }
        });
    }

    /**
     * Places the dialog below the anchor, starting at its left edge (0) or at its middle (1).
     */
    public void showAt(View anchor, int alignment) {
        // Without a window there is nothing to position, so the call does nothing.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        // Alignment 0 uses the anchor's left edge and any other value uses its middle: an anchor
        // at x 100 that is 80 wide gives 140.
        params.x = alignment == 0 ? location[0] : location[0] + anchor.getWidth() / 2;
        params.y = location[1] + anchor.getHeight();
        window.setAttributes(params);
    }
}
