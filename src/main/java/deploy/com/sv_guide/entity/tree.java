/*
 * Holds one tree row: its name, note and seed text, each null until set. Nothing here checks or
 * links the three fields.
 */
package deploy.com.sv_guide.entity;

/**
 * One tree row: its name, its note and its seed.
 */
public class tree {

    private String name;
    private String description;
    private String seed;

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

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
