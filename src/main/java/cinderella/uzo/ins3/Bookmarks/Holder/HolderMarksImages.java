/*
 * Plain bean for one saved image bookmark: the author's id, full name, username and image, the
 * post id and text, four image strings, and a headOrNot flag. Nothing is computed or checked. Each
 * getter returns what its setter stored, and values are null or false until set.
 */
package cinderella.uzo.ins3.Bookmarks.Holder;

/**
 * An image bookmark.
 */
public class HolderMarksImages {

    private boolean headOrNot;
    /**
     * The author's details are kept on the bookmark itself, so showing it needs no separate user
     * lookup.
     */
    private String user_id;
    private String user_fullname;
    private String user_username;
    private String user_image;
    private String post_id;
    private String post_text;
    /**
     * Four independent image strings for the same post, sized as their suffixes name. Any of them
     * may be null if never set, so a reader that prefers one size needs a fallback.
     */
    private String post_thumb_150;
    private String post_thumb_240;
    private String post_image_720;
    private String post_image_highRes;

    public boolean getHeadOrNot() {
        return headOrNot;
    }

    public void setHeadOrNot(boolean headOrNot) {
        this.headOrNot = headOrNot;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_text() {
        return post_text;
    }

    public void setPost_text(String post_text) {
        this.post_text = post_text;
    }

    public String getPost_thumb_150() {
        return post_thumb_150;
    }

    public void setPost_thumb_150(String post_thumb_150) {
        this.post_thumb_150 = post_thumb_150;
    }

    public String getPost_thumb_240() {
        return post_thumb_240;
    }

    public void setPost_thumb_240(String post_thumb_240) {
        this.post_thumb_240 = post_thumb_240;
    }

    public String getPost_image_720() {
        return post_image_720;
    }

    public void setPost_image_720(String post_image_720) {
        this.post_image_720 = post_image_720;
    }

    public String getPost_image_highRes() {
        return post_image_highRes;
    }

    public void setPost_image_highRes(String post_image_highRes) {
        this.post_image_highRes = post_image_highRes;
    }
}
