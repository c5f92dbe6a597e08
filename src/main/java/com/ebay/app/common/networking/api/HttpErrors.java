package com.ebay.app.common.networking.api;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.networking.api.auth.XmlErrorResponse;
import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

import okhttp3.MediaType;

import retrofit2.Response;

/**
 * Builds ApiErrors: the status code picks the ApiErrorCode and the error body supplies the
 * message.
 */
public class HttpErrors {

    /**
     * Converts a http status code into our ApiErrorCode enum.
     *
     * @param httpErrorCode the http status code to classify
     * @return an ApiErrorCode that describes the http error.
     */
    public static ApiErrorCode toApiErrorCode(int httpErrorCode) {

        // Any code not listed falls through to BIZ_ERROR, e.g. 422, 429, or any 1xx other than
        // 100.
        switch (httpErrorCode) {
            case 100 :
                return ApiErrorCode.NO_ERROR;

            //ok
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
                return ApiErrorCode.NO_ERROR;
            case 206:
                return ApiErrorCode.SERVER_SIDE_ERROR;

            case 300:
            case 301:
            case 302:
            case 303:
                return ApiErrorCode.SERVER_SIDE_ERROR;
            case 304:
                // Kept apart from NO_ERROR so callers can tell a not-modified reply from a fresh
                // one.
                return ApiErrorCode.NO_ERROR_CACHE_VALID;
            case 305:
                return ApiErrorCode.SERVER_SIDE_ERROR;
            case 307:
                return ApiErrorCode.SERVER_SIDE_ERROR;


            case 405: //The request method is unacceptable.
            case 411: //The length of the request was required but was not given.

                return ApiErrorCode.PROGRAMMING_ERROR;
            case 406:
                return ApiErrorCode.PROGRAMMING_ERROR;
            case 407: //The user needs to authenticate with the proxy before accessing.
                return ApiErrorCode.SECURITY_ERROR;

            case 408:
            case 410://  The resource is unavailable

                return ApiErrorCode.TRANSITORY_ERROR;
            case 409: //Conflicting request

                return ApiErrorCode.SERVER_SIDE_ERROR;

            case 414:
            case 417:
            case 416://Requested Range Not Satisfiable

                return ApiErrorCode.PROGRAMMING_ERROR;

            case 400 :

                return ApiErrorCode.BIZ_ERROR;



            case 402:

                return ApiErrorCode.SERVER_SIDE_ERROR;
            case 401:
                // 401 is reported as an expired session rather than a business error.
                return ApiErrorCode.SESSION_TIMEOUT_ERROR;

            case 403:
            case 404:
            case 412: //  The precondition given in one or more of the request-header fields evaluated to false when it was tested on the server.
            case 413://The server is refusing to process a request because the request entity is larger than the server is willing or able to process. The server may close the connection to prevent the client from continuing the request.
            case 415: //The file format specified in the request is not supported by the  server.
            case 418: //I'm a teapot
            case 456: case 444: case 498: case 499:
                // These codes reach the BIZ_ERROR return below, the same as unlisted codes.
                break;
            //these fall back to BIZ_ERROR




            case 500:// Internal Server Error
            case 501:// not implemented
                return ApiErrorCode.SERVER_SIDE_ERROR;
            case 502:// Bad Gateway
            case 503:// service unavailable
            case 504: //Gateway Time-out

                // Grouped with network failures, the same code ApiError.networkFailure uses.
                return ApiErrorCode.NETWORK_FAILURE_ERROR;
            case 505: //HTTP Version Not Supported
                return ApiErrorCode.PROGRAMMING_ERROR;



        }
        return ApiErrorCode.BIZ_ERROR;
    }

    /**
     * Response.error only accepts non-2xx codes, so 503 is allowed. toApiErrorCode maps it to
     * NETWORK_FAILURE_ERROR.
     */
    public static <T> Response<T> serviceUnavailableResponse() {
        // create a pretend 503 response
        return Response.error(503, new EmptyResponseBody());
    }

    /**
     * The code is always classified from response.code(). A missing body, or a read failure, gives
     * the localized server error string as the message.
     */
    public static ApiError toApiError(Response response) {
        String errorMessage;
        if(response.errorBody() !=null) {
            MediaType contentType = response.errorBody().contentType();
            if (contentType == null || ("text".equals(contentType.type()) && "plain".equals(contentType.subtype()))) {
                try {
                    // Decodes with the platform default charset.
                    errorMessage = new String(response.errorBody().bytes());
                } catch (Exception e) {
                    errorMessage = getServerErrorMessage();
                }
            } else {

                try {
                    // parse catches its own exceptions. An unparsable or error-free XML body
                    // therefore gives a null message, not the fallback string.
                    errorMessage = XmlErrorResponse.parse(response.errorBody().byteStream()).getFirstErrorMessage();
                } catch (Exception e) {
                    errorMessage = getServerErrorMessage();
                }
            }
        }
        else {
            errorMessage = getServerErrorMessage();
        }
        return new ApiError(toApiErrorCode(response.code()), response.code(), errorMessage);
    }

    public static String getServerErrorMessage() {
        // Returns an empty string when no app instance exists.
        if(CoreApplication.getInstance() == null) {
            return "";
        }
        return CoreApplication.getInstance().getString(R.string.server_error);
    }
}
