package deploy.com.sv_guide.entity;

import org.json.JSONArray;

/**
 * Monster record of the cavern list. The drops are kept as the raw "name|percent" JSON array, and
 * collapse true means the row's note and drops are hidden.
 */
public class monster {

    private String name;
    private String image;
    private String health;
    private String attack;
    private String note;
    private JSONArray drop;
    private boolean collapse;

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

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getAttack() {
        return attack;
    }

    public void setAttack(String attack) {
        this.attack = attack;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public JSONArray getDrop() {
        return drop;
    }

    public void setDrop(JSONArray drop) {
        this.drop = drop;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }
}
