/*
 * Mutable bean for one profile row, with twenty-four private fields, each exposed by one plain
 * getter and setter that do no checks. The head, foot and progress flags are independent booleans,
 * so nothing here stops more than one of them being true. Callers decide which kind of row a
 * holder is by reading these flags. The image links sit in separate fields, a plain one, one per
 * numeric suffix and a high-resolution one, and each stays null until set.
 */
package cinderella.uzo.ins3.Profile.Holder;

/**
 * One row of a profile: the header, a post, the progress row or the footer.
 */
public class HolderProfile {

    /**
     * All three row-kind flags default to false. A holder on which no flag setter has run is
     * therefore neither header, footer nor progress row.
     */
    private boolean head;
    private boolean foot;
    private boolean progress;
    private boolean isVideo;
    private String name;
    private String id;
    private String post;
    private String likes;
    private String messages;
    private String profileImage;
    private String postId;
    private String postImage;
    /**
     * The six suffixed fields, 150 to 720, plus postImage and postImageHighReso, are stored
     * separately, and setting one never fills another. A reader choosing among them must handle
     * null for any field it did not set.
     */
    private String postImage150;
    private String postImage240;
    private String postImage360;
    private String postImage480;
    private String postImage640;
    private String postImage720;
    private String postImageHighReso;
    private String time;
    private String postUrl;
    /**
     * Because of the underscores, its accessors are named getUser_number_id and setUser_number_id.
     * It is a separate string from id and postId and is not derived from either.
     */
    private String user_number_id;
    /**
     * Both ints default to 0 until set. A reader that divides one by the other, for example to get
     * an aspect ratio, must guard the zero, since 1080 / 0 in int arithmetic throws
     * ArithmeticException.
     */
    private int imWidth;
    private int imHeight;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean getFoot() {
        return foot;
    }

    public void setFoot(boolean foot) {
        this.foot = foot;
    }

    public boolean getProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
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

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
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

    public String getPostImageHighReso() {
        return postImageHighReso;
    }

    public void setPostImageHighReso(String postImageHighReso) {
        this.postImageHighReso = postImageHighReso;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public int getImWidth() {
        return imWidth;
    }

    public void setImWidth(int imWidth) {
        this.imWidth = imWidth;
    }

    public int getImHeight() {
        return imHeight;
    }

    public void setImHeight(int imHeight) {
        this.imHeight = imHeight;
    }
}
