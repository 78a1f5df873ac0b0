/*
 * Fetches model files over URLs. Downloader.getModel turns a request's language number into its
 * code and binds a Model to that downloader. Model.download looks for the code's file in the model
 * folder and, when it is missing, copies it from the server on the downloader's single thread.
 * Every download of a downloader runs on that one thread, so a second request for the same
 * language waits and then finds the file.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ModelManager {
  /** Base address of the model server; the system property of this name points it elsewhere. */
  public static final String SERVER_SETTING = "modelServerUrl";
  public static final String DEFAULT_SERVER = "file:stubs/models/";

  private ModelManager() {}

  /** Fetches language models from the model server into the app's model folder. */
  public static final class Downloader {
    private final ModelOptions options;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public Downloader(ModelOptions options) {
      this.options = options;
    }

    public Model getModel(ModelRequest request, boolean allowDownload) {
      return new Model(this, LanguageCodes.toCode(request.language));
    }
  }

  /** One language's model, present in the model folder or to be downloaded. */
  public static final class Model {
    private final Downloader downloader;
    public final String languageCode;

    Model(Downloader downloader, String languageCode) {
      this.downloader = downloader;
      this.languageCode = languageCode;
    }

    /**
     * Copies the model from the server into the model folder, unless it is there already; fails
     * when the server has none.
     */
    public Task<File> download(ModelLoadOptions loadOptions) {
      File file = downloader.options.modelFile(languageCode);
      return Tasks.call(downloader.executor, () -> {
        if (file.isFile()) {
          return file;
        }
        // The file name is resolved against the base address, which must end in "/":
        // "file:stubs/models/" with "es.txt" gives "file:stubs/models/es.txt", but without the
        // slash the result is "file:stubs/es.txt".
        URL url = new URL(new URL(System.getProperty(SERVER_SETTING, DEFAULT_SERVER)), file.getName());
        file.getParentFile().mkdirs();
        try (InputStream in = url.openStream()) {
          Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
      });
    }
  }
}
