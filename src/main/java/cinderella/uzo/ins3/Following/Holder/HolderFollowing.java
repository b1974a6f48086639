/*
 * Plain bean for one Following entry: name, id, profile image and specIdNumber strings, plus a
 * head flag. Fields change only through their setters and are returned unchanged. id and
 * specIdNumber are separate values, so code matching users must compare the one its data holds.
 */
package cinderella.uzo.ins3.Following.Holder;

/**
 * A followed user in Following.
 */
public class HolderFollowing {

    private boolean head;
    private String name;
    private String id;
    private String profileImage;
    private String specIdNumber;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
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

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getSpecIdNumber() {
        return specIdNumber;
    }

    public void setSpecIdNumber(String specIdNumber) {
        this.specIdNumber = specIdNumber;
    }
}
