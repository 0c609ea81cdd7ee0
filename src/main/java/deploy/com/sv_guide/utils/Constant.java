package deploy.com.sv_guide.utils;

public class Constant {

    public static final String TAG = "DEBUGING_API";
    public static final String BANNER="YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final int keyone=Integer.parseInt("1907");public static final int keytwo=Integer.parseInt("1719");public static final int keythree=Integer.parseInt("1005");public static final int keyfour= Integer.parseInt("2709");
    public static final String SP_PRO_VERSION = "SP_PRO_VERSION";
    /**
     * Mutable, so it can be switched off at runtime. The value resets to true whenever the process
     * restarts.
     */
    public static boolean showAds = true;

    // ---------------------------------      Config Overall     --------------------------------------

    public static int crop_season = 1; /*1:All Season 2:Spring Season 3:Summer Season 4:Fall Season 5:Winter Season*/
    public static int fish_season = 1; /*1:All Season 2:Spring Season 3:Summer Season 4:Fall Season 5:Winter Season*/
    /**
     * Read by ForagingActivity.selected_card: 1 lists everything, 2 to 5 filter by season, and any
     * other value leaves the list unchanged.
     */
    public static int foraging_season = 1; /*1:All Season 2:Spring Season 3:Summer Season 4:Fall Season 5:Winter Season*/

    public static int filter_crop = 1; /*Sort by 1:Name 2:Seed Price 3:Earning 4:Harvest Time 5:Regrowth*/
    public static int filter_crop_type = 1; /*1: Sort Ascending 0:Sort Descending*/

    public static int filter_foraging = 1;
    public static int filter_foraging_type = 1; /*1: Sort Ascending 0:Sort Descending*/

    public static int filter_fish = 1; /*Sort by 1:Name 2:Price 3:Level 4:Weather*/
    public static int filter_fish_type = 1; /*1: Sort Ascending 0:Sort Descending*/

    public static int time_start=6; /*Config Your Start Time*/
    public static int time_end=26; /*Config Your End Time*/

    public static boolean enable_fish_time_filter=false;  /*Show/Hide Fish Time Filter*/

    public static int popup_ads = 4;

    public static int fish_health = 585;
    public static int fish_energy = 1300;
    public static int fish_price = 10000;
    public static int fish_fisher = 12500;
    public static int fish_angler = 15000;
    public static int fish_xp = 255;

    // ---------------------------------      Config Overall     --------------------------------------

    public static String fish_json="";
    /**
     * These caches treat an empty string as "not loaded yet". ForagingActivity checks
     * foraging_json for that before reading the asset. Once filled, a cache lasts until the
     * process ends.
     */
    public static String crops_json="";
    public static String villager_json="";
    public static String tools_json="";
    public static String animals_json="";
    public static String artifacts_json="";
    public static String minerals_json="";
    public static String food_json="";
    public static String building_json="";
    public static String weapon_json="";
    public static String foraging_json="";
    public static String bundle_json="";
    public static String crafting_json="";
    public static String tree_json="";

}
