package deploy.com.sv_guide.entity;

import java.util.ArrayList;

/**
 * One bundle of a room: its reward, its entries ("name|description") and whether its row is
 * expanded. Expand is a primitive, so it starts false.
 */
public class bundle_detail {

    private String name;
    private String reward;
    private String id;
    private int reward_count;
    private ArrayList<String> array;
    private boolean expand;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReward_count() {
        return reward_count;
    }

    public void setReward_count(int reward_count) {
        this.reward_count = reward_count;
    }

    public ArrayList<String> getArray() {
        return array;
    }

    public void setArray(ArrayList<String> array) {
        this.array = array;
    }

    public boolean getExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
