/*
 * Plain bean for one saved video bookmark. MainActivity's BookmarkAddArrangeForFeedAdapter fills
 * every field except headOrNot. BookmarkRemoveArrangeForFeedAdapter finds entries to drop by
 * comparing post_id.
 */
package cinderella.uzo.ins3.Bookmarks.Holder;

/**
 * A video bookmark.
 */
public class HolderMarksVideos {

    private boolean headOrNot;
    /**
     * This is the match key for removal: two bookmarks with equal post_id are both removed
     * together.
     */
    private String post_id;
    private String post_thumb;
    private String user_fullname;
    private String user_id;
    private String post_text;
    private String user_image;

    public boolean getHeadOrNot() {
        return headOrNot;
    }

    public void setHeadOrNot(boolean headOrNot) {
        this.headOrNot = headOrNot;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }

    public void setPost_thumb(String post_thumb) {
        this.post_thumb = post_thumb;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPost_text() {
        return post_text;
    }

    public void setPost_text(String post_text) {
        this.post_text = post_text;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }
}
