/*
 * Plain bean for a Discover entry's id, name, profile image and similarWith text, plus a head
 * flag. Values pass through unchanged. An unset similarWith is null, not the "no" marker, so a
 * reader testing for "no" must also allow for null.
 */
package cinderella.uzo.ins3.Discover.Holder;

/**
 * One Discover row; SimilarWith names the followed user it was found through, or "no".
 */
public class HolderDiscover {

    private boolean head;
    private String id;
    private String name;
    private String profileImage;
    private String similarWith;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getSimilarWith() {
        return similarWith;
    }

    public void setSimilarWith(String similarWith) {
        this.similarWith = similarWith;
    }
}
