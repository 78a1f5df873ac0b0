/* Stand-in for the ad SDK's entry point, which can't be had here: its calls go to the ad stand-ins. */
package unnamed;

import android.content.Context;

public final class MobileAds {
  /** The app id the ads were initialized with, null until then. */
  public static String appId;

  private MobileAds() {}

  public static void initialize(Context context, String applicationId) {
    appId = applicationId;
  }

  /**
   * A new ad comes back on every call, where the SDK hands out one shared instance.
   */
  public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
    return new RewardedVideoAdImpl();
  }
}
