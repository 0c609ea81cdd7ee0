/*
 * Holds one crop's data. Numeric values such as seed price, harvest time, regrowth days and gold
 * per day are kept as strings. Season availability is stored as nullable Booleans and growth
 * stages as a JSONArray. Static comparators sort crop lists by name or by those numeric fields,
 * parsing the strings on every comparison; each descending comparator is its ascending twin with
 * the arguments swapped.
 */
package deploy.com.sv_guide.entity;

import java.util.Comparator;

import org.json.JSONArray;

public class crops {

    private String name;
    private String seed;
    private String harvest_time;
    private String gold_per_day;
    private String seed_price;
    private String regrowth_day;
    /**
     * These are boxed Booleans left null until set, so unboxing an unset season, e.g. in an if
     * test, throws NullPointerException.
     */
    private Boolean spring, summer, fall, winter;
    private JSONArray stage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getHarvest_time() {
        return harvest_time;
    }

    public void setHarvest_time(String harvest_time) {
        this.harvest_time = harvest_time;
    }

    public String getGold_per_day() {
        return gold_per_day;
    }

    public void setGold_per_day(String gold_per_day) {
        this.gold_per_day = gold_per_day;
    }

    public String getSeed_price() {
        return seed_price;
    }

    public void setSeed_price(String seed_price) {
        this.seed_price = seed_price;
    }

    public String getRegrowth_day() {
        return regrowth_day;
    }

    public void setRegrowth_day(String regrowth_day) {
        this.regrowth_day = regrowth_day;
    }

    public Boolean getSpring() {
        return spring;
    }

    public void setSpring(Boolean spring) {
        this.spring = spring;
    }

    public Boolean getSummer() {
        return summer;
    }

    public void setSummer(Boolean summer) {
        this.summer = summer;
    }

    public Boolean getFall() {
        return fall;
    }

    public void setFall(Boolean fall) {
        this.fall = fall;
    }

    public Boolean getWinter() {
        return winter;
    }

    public void setWinter(Boolean winter) {
        this.winter = winter;
    }

    public JSONArray getStage() {
        return stage;
    }

    public void setStage(JSONArray stage) {
        this.stage = stage;
    }


    /**
     * Plain String ordering is case sensitive and compares character codes, so "Zucchini" sorts
     * before "apple"; a null name throws NullPointerException.
     */
    public static Comparator<crops> ByNameAsc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return lhs.getName().compareTo(rhs.name);
        }
    };

    /**
     * Swapping lhs and rhs reverses the ascending order without a separate reversal step.
     */
    public static Comparator<crops> ByNameDesc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return rhs.getName().compareTo(lhs.name);
        }
    };

    /**
     * Parsing to Integer gives numeric order, so "9" sorts before "10", which a string comparison
     * would put after; a price that isn't a plain integer throws NumberFormatException mid-sort.
     */
    public static Comparator<crops> ByPriceAsc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return Integer.valueOf(lhs.getSeed_price()).compareTo(Integer.valueOf(rhs.seed_price));
        }
    };

    public static Comparator<crops> ByPriceDesc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return Integer.valueOf(rhs.getSeed_price()).compareTo(Integer.valueOf(lhs.seed_price));
        }
    };

    /**
     * Parsed as Double so fractional earnings like "2.5" compare correctly; a non-numeric value
     * throws NumberFormatException.
     */
    public static Comparator<crops> ByEarningAsc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return Double.valueOf(lhs.getGold_per_day()).compareTo(Double.valueOf(rhs.gold_per_day));
        }
    };
    public static Comparator<crops> ByEarningDesc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return Double.valueOf(rhs.getGold_per_day()).compareTo(Double.valueOf(lhs.gold_per_day));
        }
    };
    /**
     * Harvest time must parse as an integer; e.g. "4" sorts before "13" here.
     */
    public static Comparator<crops> ByHarvestAsc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return Integer.valueOf(lhs.getHarvest_time()).compareTo(Integer.valueOf(rhs.harvest_time));
        }
    };

    public static Comparator<crops> ByHarvestDesc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return Integer.valueOf(rhs.getHarvest_time()).compareTo(Integer.valueOf(lhs.harvest_time));
        }
    };

    /**
     * Regrowth days are compared as integers, so every crop in the list needs a numeric value, or
     * the sort throws NumberFormatException.
     */
    public static Comparator<crops> ByRegrowAsc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return Integer.valueOf(lhs.getRegrowth_day()).compareTo(Integer.valueOf(rhs.regrowth_day));
        }
    };

    public static Comparator<crops> ByRegrowDesc = new Comparator<crops>() {
        @Override
        public int compare(crops lhs, crops rhs) {
            return Integer.valueOf(rhs.getRegrowth_day()).compareTo(Integer.valueOf(lhs.regrowth_day));
        }
    };

}
