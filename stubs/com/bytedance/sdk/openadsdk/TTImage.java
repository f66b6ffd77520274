// Stand-in for the Pangle (com.bytedance.sdk.openadsdk) SDK, which no registry here serves: an image of a feed ad.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
