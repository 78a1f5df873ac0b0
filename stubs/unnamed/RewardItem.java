/* Stand-in for the ad SDK's reward of a rewarded ad, which can't be had here. */
package unnamed;

/**
 * Lacks the SDK's getType and getAmount.
 */
public final class RewardItem {}
