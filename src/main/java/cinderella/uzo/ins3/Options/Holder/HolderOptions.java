/*
 * Holds one settings-list row as a mutable bean: a title string and a head flag. Both are read and
 * written only through plain getters and setters.
 */
package cinderella.uzo.ins3.Options.Holder;

/**
 * One row of the settings list.
 */
public class HolderOptions {

    private boolean head;
    private String optionTitle;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }
}
