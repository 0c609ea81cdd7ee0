/*
 * Holds one tool entry's texts as Strings, each null until its setter runs, so a screen that shows
 * a field must set it first or cope with null. Cost, improvement and location are kept as display
 * text, so no numbers are parsed, compared or checked here.
 */
package deploy.com.sv_guide.entity;

/**
 * One tool, or one level of the "Other Tool" entry, with its texts held as strings.
 */
public class tools_item {

    private String title;
    private String name;
    private String description;
    /**
     * Cost is text such as a price line, not a number, so any sum or order must parse it
     * elsewhere.
     */
    private String cost;
    private String improvement;
    private String ingredient;
    private String location;
    private String requirement;

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getImprovement() {
        return improvement;
    }

    public void setImprovement(String improvement) {
        this.improvement = improvement;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }
}
