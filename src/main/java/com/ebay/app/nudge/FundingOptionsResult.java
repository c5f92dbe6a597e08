/*
 * Wraps a list of P2P funding options; the final field stores the list as given, and the getter
 * returns it without copying.
 */
package com.ebay.app.nudge;

import com.ebay.app.p2pPayments.models.P2pFundingOption;

import java.util.List;

public class FundingOptionsResult {

  private final List<P2pFundingOption> fundingOptions;

  public FundingOptionsResult(List<P2pFundingOption> fundingOptions) {
    this.fundingOptions = fundingOptions;
  }

  public List<P2pFundingOption> getFundingOptions() {
    return fundingOptions;
  }
}
