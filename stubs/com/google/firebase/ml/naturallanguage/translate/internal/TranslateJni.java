/*
 * Stand-in for the native on-device translation engine, which can't be had here. It loads a word
 * list per non-English language of its pair from the app's model folder (lines "english=word") and
 * translates word by word through English; a word it doesn't know is kept as it is.
 */
package com.google.firebase.ml.naturallanguage.translate.internal;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import unnamed.ModelHandle;
import unnamed.ModelLoadException;
import unnamed.ModelOptions;
import unnamed.RemoteConfigHolder;

public final class TranslateJni implements ModelHandle {
  /** Native code of a missing or unreadable word list. */
  public static final int MODEL_MISSING = 3;
  /** Native code of a translation asked for before the model was loaded. */
  public static final int NOT_LOADED = 4;

  private final ModelOptions options;
  private final String source;
  private final String target;
  private Map<String, String> toEnglish;
  private Map<String, String> fromEnglish;

  public TranslateJni(
      Context context, RemoteConfigHolder remoteConfig, ModelOptions options, String source, String target) {
    this.options = options;
    this.source = source;
    this.target = target;
  }

  @Override
  public synchronized void load() throws ModelLoadException {
    toEnglish = readWordList(source, true);
    fromEnglish = readWordList(target, false);
  }

  @Override
  public synchronized void release() {
    toEnglish = null;
    fromEnglish = null;
  }

  public synchronized String translate(String text) {
    if (toEnglish == null) {
      throw new IllegalStateException("Model not loaded", new a(NOT_LOADED, "not loaded"));
    }
    StringBuilder out = new StringBuilder();
    // Runs of whitespace collapse to single spaces and punctuation stays on its word, so "Hi,
    // there" looks up "hi," and keeps it as written if the list lacks it, unlike a real
    // translation engine, which works on whole sentences.
    for (String word : text.trim().split("\\s+")) {
      String lower = word.toLowerCase();
      String english = source.equals("en") ? lower : toEnglish.get(lower);
      String translated = english == null || target.equals("en") ? english : fromEnglish.get(english);
      out.append(out.length() == 0 ? "" : " ").append(translated == null ? word : translated);
    }
    return out.toString();
  }

  /** The language's list as a map, English to the language or, reversed, the language to English. */
  private Map<String, String> readWordList(String language, boolean toEnglish) throws ModelLoadException {
    Map<String, String> words = new HashMap<>();
    if (language.equals("en")) {
      return words;
    }
    File file = options.modelFile(language);
    try {
      for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
        String[] pair = line.split("=", 2);
        if (pair.length == 2) {
          words.put(toEnglish ? pair[1] : pair[0], toEnglish ? pair[0] : pair[1]);
        }
      }
    } catch (IOException e) {
      throw new ModelLoadException("No model for " + language, new b(MODEL_MISSING, e.toString()));
    }
    return words;
  }

  /** A failure inside a translation, with its native code. */
  public static final class a extends Exception {
    public final int d;

    public a(int code, String message) {
      super(message);
      this.d = code;
    }
  }

  /** A failure to load a model, with its native code. */
  public static final class b extends Exception {
    public final int d;

    public b(int code, String message) {
      super(message);
      this.d = code;
    }
  }
}
