package deploy.com.sv_guide.entity;

/**
 * Bundle room for the room list. The description holds the number of bundles needed, as text.
 */
public class bundle {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
