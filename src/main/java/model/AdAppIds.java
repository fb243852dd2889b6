/*
 * The app id that AdConfig carries as providerBId.
 */
package model;

public record AdAppIds(String appId) {
}
