/*
 * Stand-in for the ad SDK's rewarded video ad, which can't be had here: it fetches and plays no
 * video. A load completes on the main thread and calls back onRewardedVideoAdLoaded; show() ends in
 * onRewarded, and destroy() drops the listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RewardedVideoAdImpl implements RewardedVideoAd {
  private RewardedVideoAdListener listener;
  private boolean loaded;
  public boolean paused;

  @Override
  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  /**
   * The unit id and request are ignored, no failure callback is ever made, and with no listener
   * set the load never completes.
   */
  @Override
  public void loadAd(String adUnitId, AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
      }
    });
  }

  @Override
  public boolean isLoaded() {
    return loaded;
  }

  /**
   * No video opens and no opened, started or closed callbacks come; with no listener set this
   * throws, where the SDK would not.
   */
  @Override
  public void show() {
    loaded = false;
    listener.onRewarded(new RewardItem());
  }

  @Override
  public void pause(Context context) {
    paused = true;
  }

  @Override
  public void resume(Context context) {
    paused = false;
  }

  @Override
  public void destroy(Context context) {
    listener = null;
    loaded = false;
  }
}
