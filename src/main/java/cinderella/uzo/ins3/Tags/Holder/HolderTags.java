/*
 * Bean for one tag search result: a head flag, the tag text and its media count. The count is kept
 * as a string, so the bean never parses it, and all three fields start unset.
 */
package cinderella.uzo.ins3.Tags.Holder;

/**
 * One tag search result with its media count.
 */
public class HolderTags {

    private boolean head;
    private String tag;
    private String tagMedia;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagMedia() {
        return tagMedia;
    }

    public void setTagMedia(String tagMedia) {
        this.tagMedia = tagMedia;
    }
}
