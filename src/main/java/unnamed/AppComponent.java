/*
 * Builds the translation objects once and shares them. The model options feed a downloader that is
 * made lazily. The downloader, event logger, scheduler, registry and per-application remote config
 * all go into the on-device translator factory. The fallback translator wraps that factory, and
 * the provider gets suppliers of the settings, of this component and of the fallback translator.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;

/** The app's translation parts, wired together. */
public final class AppComponent implements Translator {
  public final Settings settings;
  public final ModelOptions modelOptions;
  public final LazyProvider<ModelManager.Downloader> downloader;
  public final EventLogger eventLogger = new EventLogger();
  public final TaskScheduler taskScheduler = new TaskScheduler();
  public final ModelRegistry modelRegistry = new ModelRegistry();
  public final RemoteConfigHolder remoteConfig;
  public final OnDeviceTranslator.OnDeviceTranslatorFactory translatorFactory;
  public final FallbackTranslator fallbackTranslator;
  public final TranslatorProvider translatorProvider;

  public AppComponent(Context context, Settings settings) {
    this.settings = settings;
    this.modelOptions = new ModelOptions(context);
    // The downloader is made only on the first get, such as the first model download, not when the
    // component is built.
    this.downloader = new LazyProvider<>(() -> new ModelManager.Downloader(modelOptions));
    this.remoteConfig = RemoteConfigHolder.getInstance(context);
    this.translatorFactory = new OnDeviceTranslator.OnDeviceTranslatorFactory(
        context, downloader, eventLogger, taskScheduler, modelRegistry, modelOptions, remoteConfig);
    this.fallbackTranslator = new FallbackTranslator(translatorFactory);
    this.translatorProvider =
        new TranslatorProvider(() -> this.settings, () -> this, () -> fallbackTranslator);
  }

  /** The app has no translation engine but the on-device one, so this component uses it too. */
  @Override
  public Task<String> translate(LanguagePair pair, String text) {
    // Whichever of this component or the fallback translator the provider hands out, the work ends
    // in the same translator.
    return fallbackTranslator.translate(pair, text);
  }
}
