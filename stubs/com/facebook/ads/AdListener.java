/*
 * Stand-in for the Meta Audience Network ads SDK, which no registry here serves (see README).
 * No ad can be served here: a banner calls onError on each load.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
