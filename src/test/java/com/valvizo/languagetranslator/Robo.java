/*
 * Shared test helpers that start MainActivity and run Robolectric's paused main looper by hand, so
 * tests decide when posted and delayed work runs. waitUntil mixes real sleeps with looper runs,
 * because background threads finish in real time but deliver their results through the main
 * looper. settle draws frames while advancing the clock, so animations reach their end.
 */
package com.valvizo.languagetranslator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.navigation.Navigation;

import com.valvizo.languagetranslator.ui.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app and runs its main looper, as the tests need. */
final class Robo {
  private Robo() {}

  static ActivityController<MainActivity> start() {
    // setup() takes the activity through create, start, resume and visible. The idle call then
    // runs what startup posted.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    idle();
    return controller;
  }

  static void idle() {
    // Runs only tasks that are already due; delayed ones need idleFor, which advances the clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Lets animations such as the drawer's run to their end: each frame draws the window. */
  static void settle(MainActivity activity) {
    Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    // 60 frames of 16 ms advance about 960 ms of looper time. The 1×1 bitmap is only a target for
    // the draw calls.
    for (int frame = 0; frame < 60; frame++) {
      activity.getWindow().getDecorView().draw(canvas);
      idleFor(16);
    }
  }

  /** Runs the main looper until the condition holds, while background work goes on. */
  static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    // At most 300 rounds of a 10 ms sleep plus a looper run, about 3 seconds. The final check
    // means a success on the last round still passes.
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      idle();
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  static void offline(MainActivity activity) {
    // A null active network is what the app reads as offline.
    shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
  }

  static void navigate(MainActivity activity, int destination) {
    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(destination);
    idle();
  }
}
