/*
 * Tests the translator wiring of an AppComponent built on the real application and a Settings
 * holding an optional API key. They cover the provider's choice, per-pair caching in the factory,
 * model download and translation, how a failed load is logged and reported, and the handle
 * registry. Events are the messages logged under EventLogger.TAG, in order: creation first, then
 * load, then the translate result.
 */
package com.valvizo.languagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.naturallanguage.translate.internal.TranslateJni;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppComponent;
import unnamed.EventLogger;
import unnamed.FlagStore;
import unnamed.Flags;
import unnamed.LanguagePair;
import unnamed.ModelLoadException;
import unnamed.OnDeviceTranslator;
import unnamed.Settings;
import unnamed.TranslatorProvider;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
  /**
   * Language indexes for LanguagePair. The tests show that 1 and 2 name "es" and "fr", as in the
   * event "es-fr".
   */
  private static final int EN = 0, ES = 1, FR = 2;

  private static AppComponent component(String apiKey) {
    return new AppComponent(RuntimeEnvironment.getApplication(), new Settings(apiKey));
  }

  private static List<String> events() {
    return ShadowLog.getLogsForTag(EventLogger.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
  }

  @Test
  public void providerChoosesFallbackUnlessKeyAndFlag() {
    AppComponent plain = component(null);
    // With no key, or with a key while the flag is off, the provider returns the fallback
    // translator.
    assertSame(plain.fallbackTranslator, plain.translatorProvider.get());
    AppComponent keyed = component("key");
    assertSame(keyed.fallbackTranslator, keyed.translatorProvider.get());
    // FlagStore.INSTANCE is shared by all tests, so the finally block resets the flag.
    FlagStore.INSTANCE.values.put(Flags.USE_FALLBACK, true);
    try {
      // With both a key and the flag set, the provider returns the component itself.
      assertSame(keyed, keyed.translatorProvider.get());
      new TranslatorProvider(() -> keyed.settings, () -> null, () -> keyed.fallbackTranslator).get();
      // The null check throws before this line, so fail() runs only if it is missing.
      // AssertionError is not caught by the NPE handler, so it propagates.
      fail();
    } catch (NullPointerException e) {
      assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
    } finally {
      FlagStore.INSTANCE.values.put(Flags.USE_FALLBACK, false);
    }
  }

  @Test
  public void loadModelDownloadsPairThenTranslatesThroughEnglish() throws Exception {
    AppComponent component = component(null);
    OnDeviceTranslator translator = component.translatorFactory.get(new LanguagePair(ES, FR));
    // The factory caches translators per pair, so the same pair returns the same instance.
    assertSame(translator, component.translatorFactory.get(new LanguagePair(ES, FR)));
    assertTrue(events().get(0).startsWith("ON_DEVICE_TRANSLATOR_CREATE: options=es-fr"));

    Task<?> loading = translator.loadModel(OnDeviceTranslator.DEFAULT_OPTIONS);
    Robo.waitUntil(loading::isComplete);
    assertTrue(component.modelOptions.modelFile("es").isFile());
    assertTrue(component.modelOptions.modelFile("fr").isFile());
    // Loading es-fr writes only the es and fr model files; no en file appears.
    assertFalse(component.modelOptions.modelFile("en").exists());

    Task<String> translating = translator.translate("Hola amigo Pablo");
    // Waits for the third event, the translate log, rather than for the task alone.
    Robo.waitUntil(() -> events().size() == 3);
    assertEquals("bonjour ami Pablo", translating.getResult());
    // "Hola amigo Pablo" is 4+1+5+1+5 = 16 characters; "bonjour ami Pablo" is 7+1+3+1+5 = 17.
    assertTrue(events().get(2).contains("inputLength=16 outputLength=17"));
  }

  @Test
  public void failedLoadIsLoggedWithNativeCodeAndReachesCaller() throws Exception {
    OnDeviceTranslator translator = component(null).translatorFactory.get(new LanguagePair(EN, FR));
    // Translating without loading first makes the translator load on its own. That load fails for
    // en-fr.
    Task<String> translating = translator.translate("hello");
    Robo.waitUntil(() -> events().size() == 3);
    assertTrue(translating.getException() instanceof ModelLoadException);
    // The ModelLoadException wraps the TranslateJni.b exception as its cause.
    assertTrue(translating.getException().getCause() instanceof TranslateJni.b);
    String nativeCode = "jniError=" + TranslateJni.MODEL_MISSING;
    for (String event : events().subList(1, 3)) {
      // Both the load and translate events carry the generic error code and the native code.
      assertTrue(event, event.contains("errorCode=UNKNOWN_ERROR") && event.contains(nativeCode));
    }
    assertTrue(events().get(1).startsWith("ON_DEVICE_TRANSLATOR_LOAD"));
    // An output length of -1 marks a translation that produced nothing.
    assertTrue(events().get(2).contains("outputLength=-1"));
  }

  @Test
  public void closeUnregistersHandle() {
    AppComponent component = component(null);
    OnDeviceTranslator translator = component.translatorFactory.get(new LanguagePair(EN, ES));
    // Creating a translator registers its handle; close removes it.
    assertTrue(component.modelRegistry.handles.contains(translator.modelHandle));
    translator.close();
    assertFalse(component.modelRegistry.handles.contains(translator.modelHandle));
  }
}
