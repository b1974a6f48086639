/*
 * Bean for one image or video in a user's stories: a url string plus head and isVideo flags. Both
 * flags default to false, so an unset item reads as a non-head, non-video entry.
 */
package cinderella.uzo.ins3.Stories.Holder;

/**
 * One image or video of a user's stories.
 */
public class HolderStoriesDetail {

    private boolean head;
    private boolean isVideo;
    private String url;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
