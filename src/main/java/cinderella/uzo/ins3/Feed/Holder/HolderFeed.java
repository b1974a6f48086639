/*
 * Plain bean for one feed row. It holds the poster's name and two ids, the profile image, post
 * text, likes, messages, link and time, the post image as a plain, full-size and seven sized
 * strings, and the image's pixel height and width. Three flags classify the row: head, isVideo and
 * adOrNot. Nothing is computed or validated; every getter hands back exactly what its setter
 * stored.
 */
package cinderella.uzo.ins3.Feed.Holder;

/**
 * One feed row; the flags start false, the texts null.
 */
public class HolderFeed {

    private boolean head;
    /**
     * isVideo and adOrNot are independent fields, and nothing here stops both from being true.
     */
    private boolean isVideo;
    private boolean adOrNot;
    private String name;
    private String id;
    private String post;
    /**
     * Counts are kept as strings, so any numeric use needs parsing by the caller.
     */
    private String likes;
    private String messages;
    private String profileImage;
    private String postImage;
    private String postImageFullSize;
    private String postId;
    private String postUrl;
    /**
     * Separate from id: setting one never changes the other, so a caller must choose which id it
     * reads.
     */
    private String user_number_id;
    /**
     * Seven sized variants, independent of postImage and postImageFullSize. Any of them may be
     * null, so a reader choosing a size needs a fallback.
     */
    private String postImage150;
    private String postImage240;
    private String postImage360;
    private String postImage480;
    private String postImage640;
    private String postImage720;
    private String postImage960;
    /**
     * Plain text with no enforced format.
     */
    private String time;
    /**
     * Both start at 0, so a ratio such as imHeight / imWidth divides by zero on an unset row. With
     * height 1350 and width 1080, int division gives 1, while float division gives 1.25.
     */
    private int imHeight;
    private int imWidth;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean getAdOrNot() {
        return adOrNot;
    }

    public void setAdOrNot(boolean adOrNot) {
        this.adOrNot = adOrNot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getPostImageFullSize() {
        return postImageFullSize;
    }

    public void setPostImageFullSize(String postImageFullSize) {
        this.postImageFullSize = postImageFullSize;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getUser_number_id() {
        return user_number_id;
    }

    public void setUser_number_id(String user_number_id) {
        this.user_number_id = user_number_id;
    }

    public String getPostImage150() {
        return postImage150;
    }

    public void setPostImage150(String postImage150) {
        this.postImage150 = postImage150;
    }

    public String getPostImage240() {
        return postImage240;
    }

    public void setPostImage240(String postImage240) {
        this.postImage240 = postImage240;
    }

    public String getPostImage360() {
        return postImage360;
    }

    public void setPostImage360(String postImage360) {
        this.postImage360 = postImage360;
    }

    public String getPostImage480() {
        return postImage480;
    }

    public void setPostImage480(String postImage480) {
        this.postImage480 = postImage480;
    }

    public String getPostImage640() {
        return postImage640;
    }

    public void setPostImage640(String postImage640) {
        this.postImage640 = postImage640;
    }

    public String getPostImage720() {
        return postImage720;
    }

    public void setPostImage720(String postImage720) {
        this.postImage720 = postImage720;
    }

    public String getPostImage960() {
        return postImage960;
    }

    public void setPostImage960(String postImage960) {
        this.postImage960 = postImage960;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getImHeight() {
        return imHeight;
    }

    public void setImHeight(int imHeight) {
        this.imHeight = imHeight;
    }

    public int getImWidth() {
        return imWidth;
    }

    public void setImWidth(int imWidth) {
        this.imWidth = imWidth;
    }
}
