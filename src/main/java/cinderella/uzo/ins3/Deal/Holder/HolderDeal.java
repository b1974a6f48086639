/*
 * Plain bean for one deals row: name, exp and number strings plus head and isAlready flags. There
 * is no logic. Each getter returns what the matching setter stored, with false or null until set.
 */
package cinderella.uzo.ins3.Deal.Holder;

/**
 * One row of the deals list.
 */
public class HolderDeal {

    private boolean head;
    private boolean isAlready;
    private String name;
    private String exp;
    private String number;

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public boolean getIsAlready() {
        return isAlready;
    }

    public void setIsAlready(boolean isAlready) {
        this.isAlready = isAlready;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
