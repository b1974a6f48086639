package cinderella.uzo.ins3.Profile.Holder;

/**
 * The header flag is read and written through getHead and setHead, not through names that follow
 * the headOrNot field.
 */
public class HolderProfileLong {

    //  1-> POST PICTURE ADDRESS VARIABLE
    private String postImage;

    //  2-> IT IS A VIDEO OR NOT ( TRUE FOR VIDEO , FALSE FOR PICTURE )
    private boolean isVideo;

    //  3-> User Header Or Not
    private boolean headOrNot;

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean getHead() {
        return headOrNot;
    }

    public void setHead(boolean headOrNot) {
        this.headOrNot = headOrNot;
    }

}
