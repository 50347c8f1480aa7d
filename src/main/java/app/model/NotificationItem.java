/*
 * A plain holder for one notification row, filled by its constructor.
 */
package app.model;

/**
 * One row of the user's notification list, as the server sends it. readStatus "2" means read;
 * targetId is what the notification is about (a user, a comment or a video byte), and topicId the
 * video byte a comment belongs to, when the server sends one.
 */
public class NotificationItem {
    public String title;
    public String date;
    public String readStatus;
    public String targetId;
    public String userImage;
    public String notificationId;
    public String notificationType;
    /**
     * topicId is not a constructor parameter, so it stays null unless it is assigned after
     * construction.
     */
    public String topicId;

    /**
     * Takes every value as given, in field order, with no checks or defaults.
     */
    public NotificationItem(String title, String date, String readStatus, String targetId, String userImage, String notificationId, String notificationType) {
        this.title = title;
        this.date = date;
        this.readStatus = readStatus;
        this.targetId = targetId;
        this.userImage = userImage;
        this.notificationId = notificationId;
        this.notificationType = notificationType;
    }
}
