package deploy.com.sv_guide.entity;

/**
 * Crafting recipe for the list rows. Image is the name the drawable is looked up by.
 */
public class crafting {

    private String name;
    private String image;
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
