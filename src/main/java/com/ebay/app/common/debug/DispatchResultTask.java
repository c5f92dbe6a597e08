/*
 * UI-thread task that passes the logger's selected channel name and type to the debug dialog's
 * updateSlackLogStatus.
 */
package com.ebay.app.common.debug;

class DispatchResultTask implements Runnable {

    final SlackLogResultCallback holder;

    DispatchResultTask(SlackLogResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.holder.owner.updateSlackLogStatus(holder.holder.logger.getSelectedChannelName(), holder.holder.type);
    }
}
