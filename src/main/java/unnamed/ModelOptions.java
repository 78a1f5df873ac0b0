/*
 * Model file layout: one text file per language code in a models folder under the app's files
 * folder, e.g. "de" maps to models/de.txt.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/** Where the models live: the downloader writes them there and the engine reads them from there. */
public final class ModelOptions {
  public final File modelDir;

  public ModelOptions(Context context) {
    this.modelDir = new File(context.getFilesDir(), "models");
  }

  public File modelFile(String languageCode) {
    return new File(modelDir, languageCode + ".txt");
  }
}
