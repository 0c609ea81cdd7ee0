/*
 * Holds one weapon's name and description as text; both stay null until their setters run.
 */
package deploy.com.sv_guide.entity;

public class weapon {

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
