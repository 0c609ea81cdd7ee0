package deploy.com.sv_guide;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "deploy.com.sv_guide";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.2.0";
  public static final String BANNER_ADS = "YOUR_BANNER_AD_UNIT_ID";
  public static final String BILLING_URL = "https://billing.example/verifyPurchase";
  public static final String INTERSTITIAL_ADS = "YOUR_INTERSTITIAL_AD_UNIT_ID";
  public static final String KEY_FOUR = "YOUR_KEY_FOUR";
  public static final String KEY_ONE = "YOUR_KEY_ONE";
  public static final String KEY_THREE = "YOUR_KEY_THREE";
  public static final String KEY_TWO = "YOUR_KEY_TWO";
}
