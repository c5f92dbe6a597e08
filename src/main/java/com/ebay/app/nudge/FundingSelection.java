/*
 * Pairs a chosen P2P funding option with an optional funding source, both final and read through
 * getters.
 */
package com.ebay.app.nudge;

import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingSource;

public class FundingSelection {

  private final P2pFundingOption fundingOption;
  private final P2pFundingSource fundingSource;


  /**
   * Leaves the funding source null, so callers of getFundingSource must expect null when this
   * constructor was used.
   */
  public FundingSelection(P2pFundingOption fundingOption) {
    this.fundingOption = fundingOption;
    this.fundingSource = null;
  }

  public P2pFundingSource getFundingSource() {
    return fundingSource;
  }

  public P2pFundingOption getFundingOption() {
    return fundingOption;
  }

  public FundingSelection(P2pFundingOption fundingOption, P2pFundingSource fundingSource) {
    this.fundingOption = fundingOption;
    this.fundingSource = fundingSource;
  }
}
