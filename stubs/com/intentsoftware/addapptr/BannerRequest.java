// Stand-in for AATKit (com.intentsoftware.addapptr), an ad mediation service that no registry serves.
// No ad network answers: every banner request completes without an ad.
package com.intentsoftware.addapptr;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class BannerRequest {

    private Set<BannerSize> bannerSizes;
    private Map<String, List<String>> targetingInformation;

    public BannerRequest(Object delegate) {
    }

    public void setBannerSizes(Set<BannerSize> bannerSizes) {
        this.bannerSizes = bannerSizes;
    }

    public void setTargetingInformation(Map<String, List<String>> targetingInformation) {
        this.targetingInformation = targetingInformation;
    }
}
