package model;

/** Ads: the interstitial interval, and provider 1 or 2 for the banner and the interstitial. */
public record AdConfig(
    long intervalSeconds,
    int bannerProvider,
    int interstitialProvider,
    AdUnitIds providerAId,
    AdAppIds providerBId) {
}
