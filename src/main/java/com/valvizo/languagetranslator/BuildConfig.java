package com.valvizo.languagetranslator;

/** Build constants; written by hand, as no Android build tool generates them here. */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.valvizo.languagetranslator";
  public static final String VERSION_NAME = "1.8";
}
