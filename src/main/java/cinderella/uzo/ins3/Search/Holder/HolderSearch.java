/*
 * Bean for one user search result: a head flag, an approved flag, and id, name and profile image
 * strings, each set and read through a plain accessor.
 */
package cinderella.uzo.ins3.Search.Holder;

/**
 * One user search result.
 */
public class HolderSearch {

    /**
     * Both flags default to false, so a result is neither a head row nor approved unless a setter
     * says so.
     */
    private boolean head;
    private boolean approved;
    private String id;
    private String name;
    private String profileImage;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean getApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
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
}
