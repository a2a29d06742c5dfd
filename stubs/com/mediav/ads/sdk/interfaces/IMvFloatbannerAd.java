/*
 * Stand-in for the 360 ad SDK (an ad service, not rebuilt): a handle on a shown float banner.
 */
package com.mediav.ads.sdk.interfaces;

public interface IMvFloatbannerAd {
    void closeAds();
}
