/*
 * Plain holder for one notification's text, image, link and timing fields.
 */
package app.model;

public final class PushNotification {
    public String status;

    public int kind;
    public String title;
    public String body;
    public String imageUrl;
    public String link;
    public int timestamp;
}
