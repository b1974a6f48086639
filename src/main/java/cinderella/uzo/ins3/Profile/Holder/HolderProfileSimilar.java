/*
 * Bean for a similar user shown in a profile header, holding a names, an ids and an image string.
 * Each is null until its setter runs and is read and written directly, with no checks.
 */
package cinderella.uzo.ins3.Profile.Holder;

/**
 * A similar user in a profile header.
 */
public class HolderProfileSimilar {

    private String names;
    private String ids;
    private String image;

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
