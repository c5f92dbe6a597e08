/*
 * Runnable that shows an API error on the owning ad list fragment. A network failure gets the
 * no-network snackbar and the adapter stops offering more items, while any other error code opens
 * the error dialog.
 */
package com.ebay.app.base;

import com.ebay.app.common.adapters.AdRepositoryListAdapter;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;

class NetworkErrorTask implements Runnable {
    final BaseAdListFragment owner;
    final ApiError error;

    NetworkErrorTask(BaseAdListFragment owner, ApiError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        if (error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            owner.showNoNetworkSnackBar();
            ((AdRepositoryListAdapter) owner.mRecyclerAdapter).setMoreItemsAvailable(false);
        } else {
            owner.showErrorDialog(error);
        }
    }
}
