/*
 * Holds a villager's name, two flags for marriage and gifting, and a birthday split into a day
 * number and a season string. Two static comparators order villager lists by name, ascending or
 * descending.
 */
package deploy.com.sv_guide.entity;

import java.util.Comparator;

public class villagers {

    private String name;
    private boolean canMarried;
    private boolean canGift;
    /**
     * The day and season together form the birthday; the day is an int and the season is free text
     * with no checked values.
     */
    private int birth_day;
    private String birth_season;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCanMarried() {
        return canMarried;
    }

    public void setCanMarried(boolean canMarried) {
        this.canMarried = canMarried;
    }

    public boolean isCanGift() {
        return canGift;
    }

    public void setCanGift(boolean canGift) {
        this.canGift = canGift;
    }

    public int getBirth_day() {
        return birth_day;
    }

    public void setBirth_day(int birth_day) {
        this.birth_day = birth_day;
    }

    public String getBirth_season() {
        return birth_season;
    }

    public void setBirth_season(String birth_season) {
        this.birth_season = birth_season;
    }


    /**
     * Case-sensitive String ordering, so uppercase initials sort before lowercase ones; a null
     * name throws NullPointerException.
     */
    public static Comparator<villagers> ByNameAsc = new Comparator<villagers>() {
        @Override
        public int compare(villagers lhs, villagers rhs) {
            return lhs.getName().compareTo(rhs.name);
        }
    };

    /**
     * Swaps the arguments to give the reverse of ByNameAsc.
     */
    public static Comparator<villagers> ByNameDesc = new Comparator<villagers>() {
        @Override
        public int compare(villagers lhs, villagers rhs) {
            return rhs.getName().compareTo(lhs.name);
        }
    };

}
