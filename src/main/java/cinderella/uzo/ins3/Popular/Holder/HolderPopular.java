/*
 * Plain mutable bean for one Popular card with thirteen private fields. Each field has one getter
 * and one setter that read or write it directly, with no checks or conversion. The ten string
 * fields stay null and the three boolean flags stay false until a setter runs. Code that builds a
 * card must therefore set every field it later reads.
 */
package cinderella.uzo.ins3.Popular.Holder;

/**
 * One Popular card.
 */
public class HolderPopular {

    /**
     * Defaults to false. Nothing here ties it to the other fields, so a head card still carries
     * whatever strings were set on it.
     */
    private boolean head;
    private boolean serverOne;
    private boolean isVideo;
    private String postUrl;
    private String postImage;
    private String id;
    private String profileImage;
    private String name;
    /**
     * Time, likes and messages are kept as strings, so the bean does no parsing or formatting and
     * returns whatever text the caller set.
     */
    private String time;
    private String post;
    private String likes;
    private String messages;
    private String profileUrl;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean getServerOne() {
        return serverOne;
    }

    public void setServerOne(boolean serverOne) {
        this.serverOne = serverOne;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
