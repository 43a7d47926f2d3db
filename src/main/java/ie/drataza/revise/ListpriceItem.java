package ie.drataza.revise;

/**
 * One row of the subscription price list: who it is for, the term and the price.
 */
public class ListpriceItem {

    private String name;
    private String designation;
    private String location;

    public void setName(String name) {
        this.name = name;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
