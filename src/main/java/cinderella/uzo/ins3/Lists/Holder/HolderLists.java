package cinderella.uzo.ins3.Lists.Holder;

/**
 * One member of a saved list: the list's id and name and the member.
 */
public class HolderLists {

    private String list_id;
    private String list_name;
    private String list_content;

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getList_content() {
        return list_content;
    }

    public void setList_content(String list_content) {
        this.list_content = list_content;
    }
}
