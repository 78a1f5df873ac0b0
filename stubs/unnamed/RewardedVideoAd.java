/* Stand-in for the ad SDK's rewarded video ad type, which can't be had here. */
package unnamed;

import android.content.Context;

public interface RewardedVideoAd {
  void setRewardedVideoAdListener(RewardedVideoAdListener listener);

  void loadAd(String adUnitId, AdRequest request);

  boolean isLoaded();

  void show();

  void pause(Context context);

  void resume(Context context);

  void destroy(Context context);
}
