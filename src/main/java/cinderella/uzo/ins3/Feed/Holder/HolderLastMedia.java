/*
 * Holds a user id and that user's last media as two strings, which are read and written only
 * through plain getters and setters.
 */
package cinderella.uzo.ins3.Feed.Holder;

public class HolderLastMedia {
    private String userId,userLastMedia;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLastMedia() {
        return userLastMedia;
    }

    public void setUserLastMedia(String userLastMedia) {
        this.userLastMedia = userLastMedia;
    }
}
