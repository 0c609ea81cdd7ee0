package deploy.com.sv_guide.entity;

import java.util.Comparator;

/**
 * Gift record for a villager's reaction tab: the gift's name, the love text of the tab and the
 * category it is listed under.
 */
public class gift {

    private String name;
    private String love;
    private String category;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Case-sensitive String order on name.
     */
    public static Comparator<gift> ByName = new Comparator<gift>() {
        @Override
        public int compare(gift lhs, gift rhs) {
            return lhs.getName().compareTo(rhs.name);
        }
    };

}
