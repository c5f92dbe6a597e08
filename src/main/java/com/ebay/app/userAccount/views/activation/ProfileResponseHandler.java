/*
 * Chooses which error states a ProfileErrorView shows for a failed profile response, based on the
 * response code, the requested user id and the sign-in state. handleResponse runs one of two
 * branches (403 or everything else) and then always runs handleErrorState. onRetry and onCancel
 * only forward to the view.
 */
package com.ebay.app.userAccount.views.activation;

import com.ebay.app.userAccount.UserAccountManager;

import app.logging.StringUtils;

public class ProfileResponseHandler {

    private final ProfileErrorView view;
    private final UserAccountManager userManager;
    private final int responseCode;
    private final String userId;

    public ProfileResponseHandler(ProfileErrorView view, int responseCode, String userId) {
        this(view, UserAccountManager.getInstance(), responseCode, userId);
    }

    private void handleUserId() {
        if (StringUtils.isBlank(userId)) {
            view.showMissingUserId();
        } else {
            view.showUserIdLookup(userId);
        }
    }

    private void handleSignedInState() {
        if (userManager.isLoggedIn()) {
            view.showSignedIn();
        } else {
            view.showSignedOut();
        }
    }

    private void handleAccountState() {
        if (StringUtils.isBlank(userId)) {
            view.showNotFound();
        } else {
            view.showMessage(userId);
        }
    }

    private void handleErrorState() {
        // A non-blank user id always shows the load error; the 403 check only decides between
        // forbidden and generic errors when the id is blank.
        if (!StringUtils.isBlank(userId)) {
            view.showLoadError(userId);
        } else if (responseCode != 403) {
            view.showGenericError();
        } else {
            view.showForbidden();
        }
    }

    // 503 and 504 are treated as a missing network connection
    private void handleErrorCode() {
        if (responseCode == 503 || responseCode == 504) {
            view.showNoNetworkSnackBar();
        }
    }

    public void handleResponse() {
        // For example code 503 with a blank id: hideLoading, the no-network snackbar,
        // showNotFound, then showGenericError. Code 403 with id "u1": showUserIdLookup("u1"),
        // signed-in or signed-out, then showLoadError("u1").
        if (responseCode == 403) {
            handleUserId();
            handleSignedInState();
        } else {
            view.hideLoading();
            handleErrorCode();
            handleAccountState();
        }
        handleErrorState();
    }

    public void onRetry() {
        view.dismiss();
    }

    public void onCancel() {
        view.showRetry();
    }

    ProfileResponseHandler(ProfileErrorView view, UserAccountManager userManager, int responseCode, String userId) {
        this.view = view;
        this.userManager = userManager;
        this.responseCode = responseCode;
        this.userId = userId;
    }

    public interface ProfileErrorView {
        void showNotFound();

        void showSignedIn();

        void showForbidden();

        void showGenericError();

        void hideLoading();

        void showUserIdLookup(String userId);

        void showSignedOut();

        void showNoNetworkSnackBar();

        void showMissingUserId();

        void dismiss();

        void showMessage(String userId);

        void showRetry();

        void showLoadError(String userId);
    }
}
