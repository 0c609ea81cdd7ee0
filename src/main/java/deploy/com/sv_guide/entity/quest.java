package deploy.com.sv_guide.entity;

import org.json.JSONObject;

/**
 * One quest row: its name, its text and the quest's whole JSON object.
 */
public class quest {

    private String title;
    private String json;
    private JSONObject object;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public JSONObject getObject() {
        return object;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }
}
