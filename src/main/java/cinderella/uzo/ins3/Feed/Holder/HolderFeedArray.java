/*
 * Plain bean with four strings and no flags or logic. Each field stays null until its setter runs,
 * and getters return it unchanged.
 */
package cinderella.uzo.ins3.Feed.Holder;

/**
 * A followed user as the feed reads it.
 */
public class HolderFeedArray {

    private String name;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String idNumber;
    private String username;
    private String profileImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
