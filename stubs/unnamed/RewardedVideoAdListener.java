/*
 * Stand-in for the ad SDK's rewarded video ad listener, which can't be had here. C, D, M, n and o
 * are the SDK's other callbacks, under the names the fragments override; this stand-in calls none.
 */
package unnamed;

public interface RewardedVideoAdListener {
  void onRewardedVideoAdLoaded();

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewarded(RewardItem rewardItem);

  void C();

  void D();

  void M();

  void n();

  void o();
}
