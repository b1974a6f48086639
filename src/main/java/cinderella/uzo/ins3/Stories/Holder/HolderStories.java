/*
 * Bean for one followed user in the stories row: an id and a profile image string, both null until
 * set, with plain accessors.
 */
package cinderella.uzo.ins3.Stories.Holder;

/**
 * A followed user in the stories row.
 */
public class HolderStories {

    private String id;
    private String profileImage;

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
}
