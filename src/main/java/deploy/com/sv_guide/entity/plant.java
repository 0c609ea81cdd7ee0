package deploy.com.sv_guide.entity;

/**
 * One planted crop on a calendar day: its name, the stage image file name, the harvest text and
 * the id of its plant.json entry.
 */
public class plant {

    private String id;
    private String name;
    private String image;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
