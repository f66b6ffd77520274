// Stand-in for the Kuaishou (com.kwad.sdk) SDK, which no registry here serves: an image of a self-rendered ad.
package com.kwad.sdk.api;

public interface KsImage {
    boolean isValid();

    String getImageUrl();
}
