/*
 * Tests of the secondary screens and their ads. The AdView here records the last request it
 * loaded, and RewardedVideoAdImpl exposes whether it is paused. open navigates, then returns the
 * fragment the nav host shows. The last test checks that LiveData observers are tied to each
 * fragment's view lifecycle, so observers are removed when a view is destroyed.
 */
package com.valvizo.languagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdView;
import com.valvizo.languagetranslator.ui.MainActivity;
import com.valvizo.languagetranslator.ui.aboutus.AboutUsFragment;
import com.valvizo.languagetranslator.ui.info.InfoFragment;
import com.valvizo.languagetranslator.ui.send.SendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.RewardedVideoAdImpl;
import unnamed.TranslateViewModel;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void setUp() {
    controller = Robo.start();
    activity = controller.get();
  }

  private Fragment current() {
    // The nav host's child manager marks the shown destination as its primary navigation fragment.
    return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
        .getChildFragmentManager().getPrimaryNavigationFragment();
  }

  private Fragment open(int destination) {
    Robo.navigate(activity, destination);
    return current();
  }

  /** The banner is loaded, the rewarded ad is shown and rewarded, and it pauses and resumes with the screen. */
  private void assertAds(RewardedVideoAdImpl rewarded) {
    // A non-null request only proves that loadAd was called.
    assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
    // The exact text, spaces included, of the reward toast. By this point the screen must already
    // have shown the rewarded ad and granted its reward.
    assertEquals("( ThankYou ) ", ShadowToast.getTextOfLatestToast());
    // Lifecycle changes sent through the controller must reach the rewarded ad through the screen.
    controller.pause();
    assertTrue(rewarded.paused);
    controller.resume();
    assertFalse(rewarded.paused);
  }

  @Test
  public void homeLoadsItsBanner() {
    assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
  }

  @Test
  public void aboutUsShowsAds() {
    AboutUsFragment about = (AboutUsFragment) open(R.id.nav_about_us);
    assertAds((RewardedVideoAdImpl) about.rewardedVideoAd);
  }

  @Test
  public void infoShowsAdsAndVersion() {
    InfoFragment info = (InfoFragment) open(R.id.nav_info);
    assertAds((RewardedVideoAdImpl) info.rewardedVideoAd);
    // A fixed string, which must change whenever the version shown by the screen changes.
    assertEquals("Version: 1.8", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());
  }

  @Test
  public void sendFollowsItsViewModel() {
    SendFragment send = (SendFragment) open(R.id.nav_send);
    TextView text = activity.findViewById(R.id.text_send);
    assertEquals(send.sendViewModel.getText().getValue(), text.getText().toString());
    ((MutableLiveData<String>) send.sendViewModel.getText()).setValue("changed");
    assertEquals("changed", text.getText().toString());
  }

  /** A screen's observers go with its view, so a view made again is not updated twice. */
  @Test
  public void observersLeaveWithTheirViews() {
    // Taken from the home fragment before leaving, through the same ViewModelProvider scope the
    // fragment uses.
    LiveData<?> results = new ViewModelProvider(current()).get(TranslateViewModel.class).translatedText();
    SendFragment send = (SendFragment) open(R.id.nav_send);
    // Home's view is destroyed when Send opens, so its observer must be gone.
    assertFalse(results.hasObservers());
    open(R.id.nav_home);
    assertFalse(send.sendViewModel.getText().hasObservers());
  }
}
