package com.ebay.app.userAccount.registration.response;

import com.ebay.app.userAccount.registration.response.result.RegistrationResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps a Retrofit callback onto three outcomes: success, empty success, and a RegistrationResult
 * error.
 */
public abstract class RegistrationCallback<T> implements Callback<T> {

    /**
     * Any transport failure becomes a network failure; the Throwable itself is not passed on.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onRegistrationError(RegistrationResult.networkFailure());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // Retrofit gives a null body for 204, so it gets its own hook instead of
            // onSuccess(null).
            if (response.code() == 204) {
                onNoContent();
            } else {
                onSuccess(response.body());
            }
        } else {
            // Any non-2xx status goes to the error parser.
            handleFailure(response);
        }
    }

    private void handleFailure(Response<T> response) {
        RegistrationResult result = RegistrationErrorParser.fromResponse(response);
        onRegistrationError(result);
    }

    /**
     * Called when an error occurs during registration.
     * @param result An error encapsulating an error message and error code
     */
    protected abstract void onRegistrationError(RegistrationResult result);

    /**
     * Called when the response is 204 No Content
     */
    protected abstract void onNoContent();

    /**
     * Called when the registration completes successfully
     */
    protected abstract void onSuccess(T body);
}
