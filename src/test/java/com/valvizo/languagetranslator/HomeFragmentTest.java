/*
 * Robolectric tests that drive the home translate screen through MainActivity's real views: a
 * translation, the empty-input and offline checks, a model that cannot be loaded, swapping
 * languages, and copy, clear and keyboard hiding. Each test starts a fresh activity with
 * Robo.start. Results that arrive from background work are awaited with Robo.waitUntil, which
 * polls view state. The model-server property that one test sets is global to the JVM, so it is
 * cleared after every test.
 */
package com.valvizo.languagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvizo.languagetranslator.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ModelManager;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
  private MainActivity activity;

  @Before
  public void setUp() {
    activity = Robo.start().get();
  }

  @After
  public void tearDown() {
    // Without this, the unreachable server set by the failure test would still apply to model
    // loading in later tests.
    System.clearProperty(ModelManager.SERVER_SETTING);
  }

  private <T extends View> T view(int id) {
    return activity.findViewById(id);
  }

  private String target() {
    return ((TextView) view(R.id.targetText)).getText().toString();
  }

  @Test
  public void translatesEnglishToSpanish() throws InterruptedException {
    // Waits until the screen shows its translate button before typing and clicking.
    Robo.waitUntil(() -> view(R.id.btnTranslate).getVisibility() == View.VISIBLE);
    ((EditText) view(R.id.sourceText)).setText("Good morning friend");
    view(R.id.btnTranslate).performClick();
    // This wait relies on the button being hidden while work runs. If it stayed visible, the wait
    // would pass at once and the assertions could run before the result arrives.
    Robo.waitUntil(() -> view(R.id.btnTranslate).getVisibility() == View.VISIBLE);
    // An exact match against the app's word-by-word output.
    assertEquals("buenos mañana amigo", target());
    assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
    assertEquals(View.VISIBLE, view(R.id.btnTranslate).getVisibility());
  }

  @Test
  public void emptyTextOrNoNetworkAsksFirst() {
    // First click: still online, with an empty source, so only the toast is expected.
    view(R.id.btnTranslate).performClick();
    assertEquals("Please enter something to translate...", ShadowToast.getTextOfLatestToast());

    // Clears the active network only after the empty-text case, so the next click passes the empty
    // check and reaches the connectivity check.
    Robo.offline(activity);
    ((EditText) view(R.id.sourceText)).setText("hello");
    view(R.id.btnTranslate).performClick();
    // The latest dialog must be an androidx AlertDialog, or this cast fails.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.no_internet),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }

  @Test
  public void modelThatCannotBeLoadedShowsErrorAndLetsRetry() throws InterruptedException {
    // A file URL to a folder that does not exist, so fetching the model fails. tearDown clears
    // this property again.
    System.setProperty(ModelManager.SERVER_SETTING, "file:/nonexistent/models/");
    Spinner target = view(R.id.targetLangSelector);
    // Selects the third target entry, so the pair differs from the one the screen starts with.
    target.setSelection(2);
    ((EditText) view(R.id.sourceText)).setText("hello");
    view(R.id.btnTranslate).performClick();
    // An error on the source field is the failure signal. If none appears within about 3 seconds,
    // waitUntil fails with "timed out".
    Robo.waitUntil(() -> ((EditText) view(R.id.sourceText)).getError() != null);
    // After a failure the progress bar is hidden and the button is shown again, so the user can
    // retry.
    assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
    assertEquals(View.VISIBLE, view(R.id.btnTranslate).getVisibility());
  }

  @Test
  public void swapTradesLanguagesAndTextsAndBack() {
    Spinner source = view(R.id.sourceLangSelector);
    Spinner target = view(R.id.targetLangSelector);
    EditText sourceText = view(R.id.sourceText);
    TextView targetText = view(R.id.targetText);
    sourceText.setText("hello");
    targetText.setText("hola");

    // One swap exchanges both spinner selections and both texts. The second swap must restore the
    // starting state.
    view(R.id.buttonSwitchLang).performClick();
    assertEquals("es", languageCode(source));
    assertEquals("en", languageCode(target));
    assertEquals("hola", sourceText.getText().toString());
    assertEquals("hello", targetText.getText().toString());

    view(R.id.buttonSwitchLang).performClick();
    assertEquals("en", languageCode(source));
    assertEquals("hello", sourceText.getText().toString());
    assertEquals("hola", targetText.getText().toString());
  }

  private static String languageCode(Spinner spinner) {
    // Spinner items are TranslateViewModel.Language objects; their code field holds the language
    // code, such as "en".
    return ((unnamed.TranslateViewModel.Language) spinner.getSelectedItem()).code;
  }

  @Test
  public void clearCopyAndOuterTap() {
    EditText sourceText = view(R.id.sourceText);
    TextView targetText = view(R.id.targetText);
    // Surrounding spaces check that the copied text is trimmed: "  hola amigo " goes to the
    // clipboard as "hola amigo".
    targetText.setText("  hola amigo ");
    view(R.id.imgCopy).performClick();
    ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
    assertEquals("hola amigo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Copied Text!", ShadowToast.getTextOfLatestToast());

    sourceText.setText("hello");
    // Clear empties the source and the result together.
    view(R.id.imgClear).performClick();
    assertEquals("", sourceText.getText().toString());
    assertEquals("", targetText.getText().toString());
    assertEquals("Cleared!", ShadowToast.getTextOfLatestToast());

    InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
    sourceText.requestFocus();
    // Shows the keyboard by hand, so the tap below has something to hide.
    imm.showSoftInput(sourceText, 0);
    assertTrue(shadowOf(imm).isSoftInputVisible());
    view(R.id.llOuterView).performClick();
    assertFalse(shadowOf(imm).isSoftInputVisible());
  }
}
