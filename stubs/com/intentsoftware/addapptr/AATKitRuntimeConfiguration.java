// Stand-in for AATKit (com.intentsoftware.addapptr), an ad mediation service that no registry serves.
// No ad network answers: every banner request completes without an ad.
package com.intentsoftware.addapptr;

public class AATKitRuntimeConfiguration {

    private boolean consentRequired;
    private AATKit.Consent simpleConsent;
    private ConsentString detailedConsent;

    public void setConsentRequired(boolean consentRequired) {
        this.consentRequired = consentRequired;
    }

    public void setSimpleConsent(AATKit.Consent consent) {
        this.simpleConsent = consent;
    }

    public void setDetailedConsent(ConsentString consent) {
        this.detailedConsent = consent;
    }
}
