package cinderella.uzo.ins3.Stories.Holder;

/**
 * The entry type of FragFeed2's stories container; it holds nothing yet.
 */
public class HolderStories2 {
}
