/*
 * Plain mutable holder for one tagged post: an id, the post text, several image URL variants, a
 * profile image, a name, a post id, a video flag, like and comment counts, a pixel size, and three
 * flags that mark a list row as a head, foot or progress item rather than a post. Each value is
 * read and written only through its own getter and setter, with no checks and no derived values,
 * so a caller must set every value it later reads.
 */
package cinderella.uzo.ins3.Tags.Holder;

/**
 * Values never set keep Java defaults: null for the strings, 0 for the counts and the size, and
 * false for all three flags, so a new instance counts as an ordinary post row with no data.
 */
public class HolderTagView {
    private String id;
    private String post;
    private String postImage640;
    private String postImage240;
    private String postImage150;
    private String postImagePopular;
    private String postImageFullSize;
    /**
     * Held apart from the sized variants; no setter here fills it from another field, so it stays
     * null unless set directly.
     */
    private String postImage;
    private String profileImage;
    private String name;
    private String postId;
    private boolean isVideo;
    /**
     * The count and size fields are reached through getPostImageLikes, getPostImageComments,
     * getPostImageWidth and getPostImageHeight, not through accessors named after the fields.
     */
    private int likes;
    private int comments;
    private int width;
    private int height;

    /**
     * headOrNot and footOrNot are exposed as getHead/setHead and getFoot/setFoot; nothing here
     * keeps the three row flags exclusive, so one item can be head, foot and progress at once.
     */
    private boolean headOrNot;
    private boolean footOrNot;
    private boolean progress; /*if progress is true for item*/


    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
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

    public String getPostImage640() {
        return postImage640;
    }

    public void setPostImage640(String postImage640) {
        this.postImage640 = postImage640;
    }

    public int getPostImageLikes() {
        return likes;
    }

    public void setPostImageLikes(int likes) {
        this.likes = likes;
    }

    public int getPostImageComments() {
        return comments;
    }

    public void setPostImageComments(int comments) {
        this.comments = comments;
    }

    public int getPostImageWidth() {
        return width;
    }

    public void setPostImageWidth(int width) {
        this.width = width;
    }

    public int getPostImageHeight() {
        return height;
    }

    public void setPostImageHeight(int height) {
        this.height = height;
    }

    public String getPostImagePopular() {
        return postImagePopular;
    }

    public void setPostImagePopular(String postImagePopular) {
        this.postImagePopular = postImagePopular;
    }

    public String getPostImageFullSize() {
        return postImageFullSize;
    }

    public void setPostImageFullSize(String postImageFullSize) {
        this.postImageFullSize = postImageFullSize;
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

    /**
     * Returns the stored flag as is; there is no isVideo() accessor, so bean tools that look for
     * one will not find this property.
     */
    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Returns headOrNot; false until setHead(true) is called.
     */
    public boolean getHead() {
        return headOrNot;
    }

    public void setHead(boolean headOrNot) {
        this.headOrNot = headOrNot;
    }

    /**
     * Returns footOrNot; false until setFoot(true) is called.
     */
    public boolean getFoot() {
        return footOrNot;
    }

    public void setFoot(boolean footOrNot) {
        this.footOrNot = footOrNot;
    }
    public boolean getProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }


}
