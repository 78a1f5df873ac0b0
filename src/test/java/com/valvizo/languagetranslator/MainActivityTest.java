/*
 * Robolectric tests of the activity's shell: the toolbar, the navigation drawer and its menu
 * actions (screens, rate, feedback, exit, share), Back and Up handling, and the no-internet dialog
 * after a resume. The controller is kept so tests can pause and resume the activity. tapDrawerItem
 * opens the drawer, fires a menu entry as a tap would, then settles animations, so drawer state
 * can be asserted right after. Started intents are read with nextStarted, which takes them from
 * Robolectric's queue in order.
 */
package com.valvizo.languagetranslator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.valvizo.languagetranslator.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void setUp() {
    controller = Robo.start();
    activity = controller.get();
  }

  /**
   * Opens the drawer without animation, so the tap comes from an open drawer. The menu action then
   * runs as a click would. Robo.settle draws frames until the closing animation ends, so
   * isDrawerOpen is accurate afterwards. The item is returned so callers can check that it is
   * checked.
   */
  private MenuItem tapDrawerItem(int id) {
    NavigationView nav = activity.findViewById(R.id.nav_view);
    activity.drawerLayout.openDrawer(GravityCompat.START, false);
    MenuItem item = nav.getMenu().findItem(id);
    nav.getMenu().performIdentifierAction(id, 0);
    Robo.settle(activity);
    return item;
  }

  private int currentDestination() {
    return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
  }

  private Intent nextStarted() {
    // Each call removes the intent it returns, so call it once for each activity the app starts.
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void startsWithToolbarDrawerAndHome() {
    assertNotNull(activity.getSupportActionBar());
    assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    assertEquals(R.id.nav_home, currentDestination());
    assertNotNull(activity.findViewById(R.id.btnTranslate));
  }

  @Test
  public void drawerOpensScreensChecksItemAndCloses() {
    MenuItem about = tapDrawerItem(R.id.nav_about_us);
    assertEquals(R.id.nav_about_us, currentDestination());
    assertTrue(about.isChecked());
    assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    tapDrawerItem(R.id.nav_info);
    assertEquals(R.id.nav_info, currentDestination());
  }

  @Test
  public void rateUsOpensStorePageOrWebPage() {
    tapDrawerItem(R.id.nav_rate_us);
    // The first attempt uses a market: link. By default Robolectric does not check that any
    // activity can handle an intent, so this start succeeds.
    assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, nextStarted().getDataString());

    // With nothing to take market: links, the web page opens instead.
    shadowOf(activity.getApplication()).checkActivities(true);
    // With checkActivities on, starting an intent that nothing handles throws. A browser
    // registered only for the http scheme lets the app's web fallback resolve while the market:
    // link still fails.
    ComponentName browser = new ComponentName("org.example.browser", "Browser");
    IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
    web.addCategory(Intent.CATEGORY_DEFAULT);
    web.addDataScheme("http");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
    tapDrawerItem(R.id.nav_rate_us);
    assertEquals("http://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID,
        nextStarted().getDataString());
  }

  @Test
  public void feedbackOffersEmailChooser() {
    tapDrawerItem(R.id.nav_feedback);
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the email intent in EXTRA_INTENT.
    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertArrayEquals(new String[] {"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
  }

  @Test
  public void exitAsksFirstCancelStaysOkFinishes() {
    tapDrawerItem(R.id.nav_exit);
    // A toast appears before the confirmation dialog.
    assertEquals("Logout...", ShadowToast.getTextOfLatestToast());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.label_exit),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
    // Runs the dismissal posted by the button before checking the dialog.
    Robo.idle();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());

    tapDrawerItem(R.id.nav_exit);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    // Only the positive button finishes the activity.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void toolbarAndDrawerShareOfferStoreLink() {
    shadowOf(activity).clickMenuItem(R.id.action_share);
    // Taken right away, because tapping the drawer entry starts another chooser and the queue
    // hands intents out in order.
    Intent fromToolbar = nextStarted();
    tapDrawerItem(R.id.nav_share);
    for (Intent chooser : new Intent[] {fromToolbar, nextStarted()}) {
      Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals("text/plain", share.getType());
      // Sharing uses the https store link, while the rate-us fallback uses http.
      assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
          .contains("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
    }
  }

  @Test
  public void backClosesDrawerFirst() {
    activity.drawerLayout.openDrawer(GravityCompat.START, false);
    // With the drawer open, Back only closes it and does not finish the activity.
    activity.onBackPressed();
    Robo.settle(activity);
    assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void upOpensDrawerOnHomeAndGoesHomeElsewhere() {
    // Home is the top-level screen, so Up opens the drawer.
    activity.onSupportNavigateUp();
    Robo.settle(activity);
    assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    activity.drawerLayout.closeDrawer(GravityCompat.START, false);

    for (int screen : new int[] {R.id.nav_about_us, R.id.nav_info}) {
      Robo.navigate(activity, screen);
      // On the other screens Up is handled (it returns true) and goes back to home.
      assertTrue(activity.onSupportNavigateUp());
      Robo.idle();
      assertEquals(R.id.nav_home, currentDestination());
    }
  }

  @Test
  public void noInternetDialogAfterEachResumeOnlyWhenOffline() {
    // 2500 ms covers the delay before the check after resume; while online, no dialog appears.
    Robo.idleFor(2500);
    assertNull(ShadowDialog.getLatestDialog());

    Robo.offline(activity);
    Robo.idleFor(2500);
    // The first resume's check has run; a new resume schedules another.
    assertNull(ShadowDialog.getLatestDialog());
    // Pausing and resuming schedules a new check, which now sees no network.
    controller.pause().resume();
    Robo.idleFor(2500);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.no_internet),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // The positive button only dismisses the dialog.
    dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    assertFalse(dialog.isShowing());
  }
}
