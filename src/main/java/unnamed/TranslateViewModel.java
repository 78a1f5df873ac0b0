/*
 * Holds the home screen's source language, target language and source text as LiveData, plus a
 * mediator that listens to all three. Any change calls translate, which reads the current values
 * and asks the app component's provider for a translator. When that task completes, it posts a
 * ResultOrError to the mediator. Each view model makes its own component. The languages on offer
 * come from the fixed code list, and prepareLanguage starts a model download ahead of use.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The home screen's languages and text, and their translation, made again whenever one changes. */
public final class TranslateViewModel extends AndroidViewModel {
  private final AppComponent component;
  private final MutableLiveData<Language> sourceLang = new MutableLiveData<>();
  private final MutableLiveData<Language> targetLang = new MutableLiveData<>();
  private final MutableLiveData<String> sourceText = new MutableLiveData<>();
  /**
   * A MediatorLiveData watches its sources only while it has an active observer, so translations
   * happen only while the screen observes this.
   */
  private final MediatorLiveData<ResultOrError> translatedText = new MediatorLiveData<>();

  public TranslateViewModel(@NonNull Application application) {
    super(application);
    // The app has no API key, so the translator that the provider chooses is the on-device one.
    component = new AppComponent(application, new Settings(null));
    // One observer serves all three sources: a change to any of them re-runs translate with the
    // current values of all.
    Observer<Object> retranslate = changed -> translate();
    translatedText.addSource(sourceLang, retranslate);
    translatedText.addSource(targetLang, retranslate);
    translatedText.addSource(sourceText, retranslate);
  }

  public MutableLiveData<Language> sourceLang() {
    return sourceLang;
  }

  public MutableLiveData<Language> targetLang() {
    return targetLang;
  }

  public MutableLiveData<String> sourceText() {
    return sourceText;
  }

  public LiveData<ResultOrError> translatedText() {
    return translatedText;
  }

  public List<Language> availableLanguages() {
    List<Language> languages = new ArrayList<>();
    for (String code : LanguageCodes.CODES) {
      languages.add(new Language(code));
    }
    return languages;
  }

  /** Starts the download of the language's model. */
  public void prepareLanguage(Language language) {
    // The download task is not kept, so nothing here sees its outcome; the downloader is made on
    // the first call.
    component.downloader.get()
        .getModel(new ModelRequest(LanguageCodes.fromCode(language.code), null), true)
        .download(OnDeviceTranslator.DEFAULT_OPTIONS);
  }

  private void translate() {
    Language source = sourceLang.getValue();
    Language target = targetLang.getValue();
    String text = sourceText.getValue();
    // Without both languages there is nothing to translate, and the last result stays shown.
    if (source == null || target == null) {
      return;
    }
    // The result comes back later on the main thread, with no text too: an empty translation.
    Task<String> translating = text == null || text.isEmpty()
        ? Tasks.forResult("")
        : ((Translator) component.translatorProvider.get()).translate(
            new LanguagePair(LanguageCodes.fromCode(source.code), LanguageCodes.fromCode(target.code)), text);
    // The listener runs on the main thread, which setValue requires; on failure the result is null
    // and the error holds the cause.
    translating.addOnCompleteListener(task -> translatedText.setValue(task.isSuccessful()
            ? new ResultOrError(task.getResult(), null)
            : new ResultOrError(null, task.getException())));
  }

  /** A language, equal to another of the same code and shown by its name. */
  public static final class Language {
    public final String code;

    public Language(String code) {
      this.code = code;
    }

    @Override
    public boolean equals(Object o) {
      // Equal by code, so a new Language("es") matches the one in the list.
      return o instanceof Language && ((Language) o).code.equals(code);
    }

    @Override
    public int hashCode() {
      return code.hashCode();
    }

    @Override
    public String toString() {
      // Shows the language's name in the device's default locale, e.g. "fr" as "French" under an
      // English locale.
      return new Locale(code).getDisplayName();
    }
  }

  /** A translation, or the error that stopped it. */
  public static final class ResultOrError {
    public final String result;
    private final Exception error;

    public ResultOrError(String result, Exception error) {
      this.result = result;
      this.error = error;
    }

    public Exception error() {
      return error;
    }
  }
}
