package deploy.com.sv_guide.entity;

import org.json.JSONObject;

/**
 * One quest row: its name, its text and the quest's whole JSON object.
 */
public class quest {

    private String title;
    private String text;
    private JSONObject object;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public JSONObject getObject() {
        return object;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }
}
