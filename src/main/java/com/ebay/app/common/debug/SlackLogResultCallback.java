/*
 * Ignores the result string; if the owner is still added, it posts DispatchResultTask to the UI
 * thread to refresh the status.
 */
package com.ebay.app.common.debug;

import com.ebay.app.common.utils.CompletionCallback;

class SlackLogResultCallback implements CompletionCallback<String> {

    final SlackLogClickListener holder;

    SlackLogResultCallback(SlackLogClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onComplete(String result) {
        if (holder.owner.isAdded()) {
            holder.owner.getActivity().runOnUiThread(new DispatchResultTask(this));
        }
    }
}
