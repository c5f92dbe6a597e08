/*
 * Base for message-box view holders typed to one message class. The generic bind from the shared
 * base holder is narrowed to H and passed to the subclass. The item view's context is kept here
 * for the binders.
 */
package com.ebay.app.messagebox.viewholders;

import android.content.Context;
import android.view.View;

import com.ebay.app.messageBox.models.MBMessageInterface;
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder;
import com.belrevex.messageBox.models.MessageBoxItem;

public abstract class MessageViewHolderBase<H extends MBMessageInterface> extends BaseMessageViewHolder {
    private Context context;

    public MessageViewHolderBase(View itemView) {
        super(itemView);
        // Taken once from the item view.
        this.context = itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends MessageBoxItem> void bind(T message) {
        // The cast is unchecked; an item of the wrong class fails with ClassCastException once the
        // subclass's bind receives it.
        bind((H) message);
    }

    public Context getContext() {
        return context;
    }

    protected abstract void bind(H message);
}
