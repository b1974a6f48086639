/*
 * Plain data record for one entry in the comments list: the comment text, id, creation time,
 * author name, avatar image and author id, plus a flag marking the entry as the list header. Every
 * value except the flag is a String, and each has a getter and setter with no checks.
 */
package cinderella.uzo.ins3.Comments.Holder;

public class HolderComments {

    private String commentsText;
    private String commentsId;
    private String commentsCreatedAt;
    private String commentsUsername;
    private String commentsUserImage;
    private String commentsUserId;
    /**
     * When true, the comments adapter uses the header layout and binds nothing for this entry. It
     * defaults to false.
     */
    private boolean headOrNot;

    public String getCommentsText() {
        return commentsText;
    }

    public void setCommentsText(String commentsText) {
        this.commentsText = commentsText;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getCommentsCreatedAt() {
        return commentsCreatedAt;
    }

    public void setCommentsCreatedAt(String commentsCreatedAt) {
        this.commentsCreatedAt = commentsCreatedAt;
    }

    public String getCommentsUsername() {
        return commentsUsername;
    }

    public void setCommentsUsername(String commentsUsername) {
        this.commentsUsername = commentsUsername;
    }

    public String getCommentsUserImage() {
        return commentsUserImage;
    }

    public void setCommentsUserImage(String commentsUserImage) {
        this.commentsUserImage = commentsUserImage;
    }

    public String getCommentsUserId() {
        return commentsUserId;
    }

    public void setCommentsUserId(String commentsUserId) {
        this.commentsUserId = commentsUserId;
    }

    public boolean getHead() {
        return headOrNot;
    }

    public void setHead(boolean yn) {
        this.headOrNot = yn;
    }
}
