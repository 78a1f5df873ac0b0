/* Stand-in for the ad SDK's rewarded video ad type, which can't be had here. */
package unnamed;

public interface RewardedVideoAd {}
