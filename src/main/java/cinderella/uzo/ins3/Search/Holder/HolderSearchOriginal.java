/*
 * Plain data holder for one search result row: a name, a profile image, two identifier strings, a
 * follower byline and three flags (approved, private, header), each read and written through its
 * own getter and setter with no checks.
 */
package cinderella.uzo.ins3.Search.Holder;

public class HolderSearchOriginal {


    private String name;
    private String profileImage;
    private String username;
    private String idNumber;
    private String follower_byline;
    private boolean approved;
    private boolean isPrivate;
    private boolean headOrNot;


    public String getName() {
        return name;
    }
    public void setName(String name){
        this.name=name;
    }


    public String getProfileImage() {
        return profileImage;
    }
    public void setProfileImage(String profileImage){
        this.profileImage=profileImage;
    }

    /**
     * getIdNumber and setIdNumber both use the username field, while getUsername and setIdUsername
     * both use idNumber, so each value comes back only through its matching pair.
     */
    public String getIdNumber() {
        return username;
    }
    public void setIdNumber(String username){
        this.username=username;
    }

    public String getUsername() {
        return idNumber;
    }
    public void setIdUsername(String idNumber){
        this.idNumber=idNumber;
    }


    public boolean getApproved() {
        return approved;
    }
    public void setApproved(boolean approved){
        this.approved=approved;
    }


    public String getFollower_byline() {
        return follower_byline;
    }
    public void setFollower_byline(String follower_byline){
        this.follower_byline=follower_byline;
    }




    public boolean getPrivate() {
        return isPrivate;
    }
    public void setPrivate(boolean isPrivate){
        this.isPrivate=isPrivate;
    }




    public boolean getHead() {
        return headOrNot;
    }
    public void setHead(boolean headOrNot){
        this.headOrNot=headOrNot;
    }











}
