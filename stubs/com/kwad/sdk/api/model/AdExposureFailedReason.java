// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: why a bidding ad was not shown.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
