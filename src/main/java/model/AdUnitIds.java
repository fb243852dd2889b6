/*
 * The interstitial and banner unit ids that AdConfig carries as providerAId.
 */
package model;

public record AdUnitIds(String interstitialUnitId, String bannerUnitId) {
}
