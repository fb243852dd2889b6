package model;

/** The server's app config answer. */
public record ConfigResponse(AdConfigHolder data) {
}
