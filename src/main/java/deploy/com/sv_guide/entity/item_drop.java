package deploy.com.sv_guide.entity;

/**
 * One row of a drop, reward or ingredient list. The percent stays null until set, and an unset
 * percent is hidden by RewardSecondAdaptor.
 */
public class item_drop {

    private String name;
    private String percent;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
