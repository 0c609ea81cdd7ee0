package deploy.com.sv_guide.entity;

import java.util.Comparator;

/**
 * Fish record for the fish list. Price and level are held as strings; the comparators below parse
 * them on each comparison.
 */
public class fish {

    private String name;
    private String price;
    private String level;
    private String weather;
    private int from, to;
    private boolean spring, summer, fall, winter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setSpring(boolean spring) {
        this.spring = spring;
    }

    public void setSummer(boolean summer) {
        this.summer = summer;
    }

    public void setFall(boolean fall) {
        this.fall = fall;
    }

    public void setWinter(boolean winter) {
        this.winter = winter;
    }


    /**
     * Plain String order: case-sensitive, with uppercase before lowercase.
     */
    public static Comparator<fish> ByNameAsc = new Comparator<fish>() {
        @Override
        public int compare(fish lhs, fish rhs) {
            return lhs.getName().compareTo(rhs.name);
        }
    };

    public static Comparator<fish> ByNameDesc = new Comparator<fish>() {
        @Override
        public int compare(fish lhs, fish rhs) {
            return rhs.getName().compareTo(lhs.name);
        }
    };

    public static Comparator<fish> ByPriceAsc = new Comparator<fish>() {
        @Override
        public int compare(fish lhs, fish rhs) {
            // Compared as numbers, not text, so "75" sorts before "500". Each value must be a
            // decimal integer, or Integer.valueOf throws NumberFormatException during the sort.
            return Integer.valueOf(lhs.getPrice()).compareTo(Integer.valueOf(rhs.price));
        }
    };

    /**
     * Desc variants swap the arguments rather than negating the result.
     */
    public static Comparator<fish> ByPriceDesc = new Comparator<fish>() {
        @Override
        public int compare(fish lhs, fish rhs) {
            return Integer.valueOf(rhs.getPrice()).compareTo(Integer.valueOf(lhs.price));
        }
    };

    public static Comparator<fish> ByLevelAsc = new Comparator<fish>() {
        @Override
        public int compare(fish lhs, fish rhs) {
            // The fishing level must also be an integer string.
            return Integer.valueOf(lhs.getLevel()).compareTo(Integer.valueOf(rhs.level));
        }
    };

    public static Comparator<fish> ByLevelDesc = new Comparator<fish>() {
        @Override
        public int compare(fish lhs, fish rhs) {
            return Integer.valueOf(rhs.getLevel()).compareTo(Integer.valueOf(lhs.level));
        }
    };

    /**
     * Weather is text ("Any", "Rainy", "Sunny"), compared as plain Strings.
     */
    public static Comparator<fish> ByWeatherAsc = new Comparator<fish>() {
        @Override
        public int compare(fish lhs, fish rhs) {
            return lhs.getWeather().compareTo(rhs.weather);
        }
    };

    public static Comparator<fish> ByWeatherDesc = new Comparator<fish>() {
        @Override
        public int compare(fish lhs, fish rhs) {
            return rhs.getWeather().compareTo(lhs.weather);
        }
    };

}
