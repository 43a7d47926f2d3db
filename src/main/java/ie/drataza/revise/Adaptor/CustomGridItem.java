package ie.drataza.revise.Adaptor;

/**
 * One cell of a club grid from the "newcustomgrid" JSON: its title, icon address, the item id that
 * decides where a tap leads, and the id of the grid it belongs to.
 */
public class CustomGridItem {

    private String title;
    private String image;
    private String itemID;
    private String gridID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setGridID(String gridID) {
        this.gridID = gridID;
    }
}
