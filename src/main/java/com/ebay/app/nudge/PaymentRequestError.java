/*
 * Holds an API error code together with a P2P error; getError exposes only the P2P error, and the
 * code is reachable only through isNetworkFailure.
 */
package com.ebay.app.nudge;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.p2pPayments.models.P2pError;

public class PaymentRequestError {

  private final ApiErrorCode errorCode;
  private final P2pError p2pError;

  public PaymentRequestError(ApiErrorCode errorCode, P2pError p2pError) {
    this.errorCode = errorCode;
    this.p2pError = p2pError;
  }

  public P2pError getError() {
    return p2pError;
  }

  /**
   * True only when the stored code is NETWORK_FAILURE_ERROR; a null code gives false.
   */
  public boolean isNetworkFailure() {
    return errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR;
  }
}
