package model;

/** The server's address and the prefix of image paths. */
public record BaseUrl(String url, String imageUrl) {
}
