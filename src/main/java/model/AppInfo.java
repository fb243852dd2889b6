/*
 * One section of the app config; AdConfigHolder uses this one type for three sections.
 */
package model;

public record AppInfo(
    int showAds,
    int pro,
    String copyright,
    String id,
    String url,
    String text,
    String downloadUrl,
    String siteUrl,
    String description,
    int kind,
    long latestVersion,
    String message) {
}
