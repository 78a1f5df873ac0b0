/*
 * Stand-in for the ad SDK's entry point, which can't be had here, joined with the view model lookup:
 * of() hands on to androidx's ViewModelProvider; the ad calls go to the ad stand-ins.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class LibraryStatics {
  /** The app id the ads were initialized with, null until then. */
  public static String appId;

  private LibraryStatics() {}

  public static ViewModelProvider of(Fragment fragment) {
    return new ViewModelProvider(fragment);
  }

  public static void initialize(Context context, String applicationId) {
    appId = applicationId;
  }

  public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
    return new RewardedVideoAdImpl();
  }
}
