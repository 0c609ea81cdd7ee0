package deploy.com.sv_guide.entity;

import org.json.JSONArray;

/**
 * One museum reward: its name, the donation count or title shown under it, and the items it
 * needs. The items stay null until set.
 */
public class donation {

    private String name;
    private String total_donation;
    private JSONArray item;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal_donation() {
        return total_donation;
    }

    public void setTotal_donation(String total_donation) {
        this.total_donation = total_donation;
    }

    public JSONArray getItem() {
        return item;
    }

    public void setItem(JSONArray item) {
        this.item = item;
    }
}
