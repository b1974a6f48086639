/*
 * Holds a single searched-key string, set and read with no checks.
 */
package cinderella.uzo.ins3.Search.Holder;

public class HolderSearchedKeys {


    private String searchedKeys;

    public String getSearchedKeys() {
        return searchedKeys;
    }
    public void setSearchedKeys(String searchedKeys){
        this.searchedKeys=searchedKeys;
    }


}
