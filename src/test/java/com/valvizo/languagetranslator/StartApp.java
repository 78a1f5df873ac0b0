/*
 * Runs the app instead of checking it: starts MainActivity under native graphics, so drawing
 * produces real pixels. It prints every visible text view and spinner in the window's view tree,
 * then saves a PNG of the window.
 */
package com.valvizo.languagetranslator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvizo.languagetranslator.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app, prints what its home screen shows and saves a picture of it (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws IOException {
    MainActivity activity = Robo.start().get();
    print(activity.getWindow().getDecorView());
    View root = activity.getWindow().getDecorView();
    // Uses the decor view's laid-out size. A zero width or height would make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // A relative path, resolved against the working directory; the target folder must already
    // exist, or opening the stream fails.
    File png = new File("target/home.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("saved " + png.getAbsolutePath());
  }

  private static void print(View view) {
    // Skips invisible or gone views together with their whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Views without an id print an empty name.
    String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    if (view instanceof TextView) {
      System.out.println(view.getClass().getSimpleName() + " " + name + ": " + ((TextView) view).getText());
    } else if (view instanceof Spinner) {
      System.out.println("Spinner " + name + ": " + ((Spinner) view).getSelectedItem());
    }
    // A Spinner is a ViewGroup, but its children are adapter views, so only its selected item is
    // printed. TextView subclasses such as EditText and Button print through the first branch.
    if (view instanceof ViewGroup && !(view instanceof Spinner)) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
