/*
 * Opens the Slack log dialog for one logger and type, only while the owning debug dialog is added.
 * It hands over a callback that can reach this listener's fields.
 */
package com.ebay.app.common.debug;

import android.view.View;

class SlackLogClickListener implements View.OnClickListener {

    final DebugDialog owner;
    final SlackDebugLogger logger;
    final SlackLoggerFactory.Type type;

    SlackLogClickListener(DebugDialog owner, SlackDebugLogger logger, SlackLoggerFactory.Type type) {
        this.owner = owner;
        this.logger = logger;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (owner.isAdded()) {
            logger.showLogDialog(owner.getActivity(), new SlackLogResultCallback(this));
        }
    }
}
