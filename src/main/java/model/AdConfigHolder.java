package model;

/**
 * The app config: app holds the flags and copyright, appInfo the links and update, data the
 * version gate and important message, config the ad section.
 */
public record AdConfigHolder(AppInfo app, AppInfo appInfo, AppInfo data, AdConfig config) {
}
