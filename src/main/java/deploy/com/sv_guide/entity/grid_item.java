package deploy.com.sv_guide.entity;

/**
 * One tile of a grid: its title and the name of its drawable.
 */
public class grid_item {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
