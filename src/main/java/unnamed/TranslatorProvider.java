/*
 * Chooses which Translator implementation Dagger provides. All three providers are resolved on
 * each call, even though only one result is kept. The app component's value is returned only when
 * an API key is set and the USE_FALLBACK flag is true; in every other case the fallback translator
 * is returned.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TranslatorProvider implements Factory {
  public final Provider<Settings> settingsProvider;

  public final Provider<AppComponent> appComponentProvider;

  public final Provider<FallbackTranslator> fallbackTranslatorProvider;

  public TranslatorProvider(
      Provider<Settings> settingsProvider,
      Provider<AppComponent> appComponentProvider,
      Provider<FallbackTranslator> fallbackTranslatorProvider) {
    this.settingsProvider = settingsProvider;
    this.appComponentProvider = appComponentProvider;
    this.fallbackTranslatorProvider = fallbackTranslatorProvider;
  }

  @Override
  public final Object get() {
    Object result;
    Settings settingsApi = settingsProvider.get();
    result = appComponentProvider.get();
    FallbackTranslator fallbackTranslator = fallbackTranslatorProvider.get();

    // Use the fallback translator unless an API key is set and the flag is on.
    if (settingsApi.getApiKey() == null
        || !FlagStore.INSTANCE.values.get(Flags.USE_FALLBACK)) {
      result = fallbackTranslator;
    }

    // A null result from whichever provider was chosen throws NullPointerException with this
    // message.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    // The cast throws ClassCastException if the chosen object is not a Translator.
    return (Translator) result;
  }
}
