/*
 * Tests the forced-update flow. A properties file in a temporary folder serves as the remote
 * config, reached as a file URI through ConfigFetcher.SERVER_SETTING. Starting the activity
 * triggers a delayed fetch, and an update dialog appears only when the served version is newer.
 * The tests also cover numeric version comparison and how the fetcher reuses a result within its
 * fetch interval.
 */
package com.valvizo.languagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;


import com.google.android.gms.tasks.Task;
import com.valvizo.languagetranslator.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfigFetcher;
import unnamed.ForceUpdateChecker;
import unnamed.RemoteConfigHolder;
import unnamed.UpdateModel;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
  private static final String STORE_URL = "https://play.google.com/store/apps/details?id=org.example.next";

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void tearDown() {
    // A JVM-wide property; clearing it stops later tests from reading this test's file.
    System.clearProperty(ConfigFetcher.SERVER_SETTING);
  }

  /** Points the config server at a file that names this version. */
  private File serve(String version) throws IOException {
    File config = new File(folder.getRoot(), "config.properties");
    // One key per line, each ending in a newline; these are the values the dialog test reads back.
    Files.write(config.toPath(), ("force_update_current_version=" + version + "\n"
        + "force_update_message=Please update\nforce_update_required=true\nforce_update_enabled=true\n"
        + "force_update_store_url=" + STORE_URL + "\n").getBytes());
    System.setProperty(ConfigFetcher.SERVER_SETTING, config.toURI().toString());
    return config;
  }

  private static MainActivity startAndCheck(String expectedVersion) throws InterruptedException {
    MainActivity activity = Robo.start().get();
    // 3500 ms lets the delayed update check start. The wait then holds until the fetched version
    // reaches the holder, and a final idle runs the posted dialog.
    Robo.idleFor(3500);
    RemoteConfigHolder config = RemoteConfigHolder.getInstance(activity);
    Robo.waitUntil(() -> config.getString(ForceUpdateChecker.KEY_CURRENT_VERSION).equals(expectedVersion));
    Robo.idle();
    return activity;
  }

  @Test
  public void newerVersionOffersUpdate() throws Exception {
    serve("9.9");
    MainActivity activity = startAndCheck("9.9");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("V: 9.9", ((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString());
    assertEquals("Please update", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
    // Back does not close a required-update dialog.
    dialog.onBackPressed();
    assertTrue(dialog.isShowing());
    // The update button turns the store link's package id into a market: link.
    dialog.findViewById(R.id.btnUpdate).performClick();
    assertEquals("market://details?id=org.example.next",
        shadowOf(activity).getNextStartedActivity().getDataString());
    dialog.findViewById(R.id.imgClose).performClick();
    // Only the close icon dismisses it.
    assertFalse(dialog.isShowing());

    // An update that isn't required opens nothing.
    activity.showForceUpdateDialog(new UpdateModel("9.9", "Please update", false, true, STORE_URL));
    ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void ownVersionOffersNothing() throws Exception {
    serve(BuildConfig.VERSION_NAME);
    startAndCheck(BuildConfig.VERSION_NAME);
    // The same version as the build shows no dialog.
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void versionsCompareByNumber() {
    // Versions compare part by part as numbers. 10 > 9 makes "1.10" newer, and 2 > 1 makes "2"
    // newer than "1.8". "1.8.0" is not newer than "1.8", and an empty version is never newer.
    assertTrue(ForceUpdateChecker.isNewer("1.10", "1.9"));
    assertTrue(ForceUpdateChecker.isNewer("2", "1.8"));
    assertFalse(ForceUpdateChecker.isNewer("1.8.0", "1.8"));
    assertFalse(ForceUpdateChecker.isNewer("", "1.8"));
  }

  private static String fetchVersion(ConfigFetcher fetcher, long interval) throws InterruptedException {
    Task<Properties> fetch = fetcher.fetch(interval);
    Robo.waitUntil(fetch::isComplete);
    return fetch.getResult().getProperty(ForceUpdateChecker.KEY_CURRENT_VERSION);
  }

  @Test
  public void fetchWithinIntervalDoesNotReadAgain() throws Exception {
    File config = serve("2.0");
    ConfigFetcher fetcher =
        RemoteConfigHolder.getInstance(RuntimeEnvironment.getApplication()).config.fetcher;
    assertEquals("2.0", fetchVersion(fetcher, ConfigFetcher.DEFAULT_FETCH_INTERVAL_SECONDS));
    // Overwrites the file. Inside the default interval the cached "2.0" is still returned; an
    // interval of 0 reads the file again and gets "3.0".
    Files.write(config.toPath(), "force_update_current_version=3.0\n".getBytes());
    assertEquals("2.0", fetchVersion(fetcher, ConfigFetcher.DEFAULT_FETCH_INTERVAL_SECONDS));
    assertEquals("3.0", fetchVersion(fetcher, 0));
  }
}
