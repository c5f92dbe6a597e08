// Stand-in for AATKit (com.intentsoftware.addapptr), an ad mediation service that no registry serves.
// No ad network answers: every banner request completes without an ad.
package com.intentsoftware.addapptr;

public class BannerConfiguration {
}
