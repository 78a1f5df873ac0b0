/*
 * Translates text between one fixed language pair on the device through a native translator, and
 * logs translator creation, model loads and each translation as client events. The nested factory
 * builds a translator for a language pair, registers its logging model handle with the model
 * registry, logs the creation and starts a remote config fetch. translate schedules work against
 * that handle on the task scheduler and, when the task completes, logs its latency, the first-run
 * flag, the input and output lengths and any native error. loadModel downloads the model for each
 * required language and returns one task for all of them, and close unregisters the handle.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.ml.naturallanguage.translate.internal.TranslateJni;

import java.io.Closeable;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A translator between two languages that runs on-device.
 */
public class OnDeviceTranslator implements Closeable {
    /**
     * The pair this translator serves; the factory turns its source and target into the codes for
     * the native translator, and its getOptions() value is put on every log this class builds.
     */
    public final LanguagePair options;
    /**
     * Wraps the native translator so that model loads are logged.
     */
    public final ModelHandle modelHandle;
    /**
     * Resolved lazily: loadModel calls get() on it once for each required language.
     */
    public final LazyProvider<ModelManager.Downloader> modelProvider;
    public final TranslateJni nativeTranslator;
    public final EventLogger eventLogger;
    public final TaskScheduler taskScheduler;
    public final ModelRegistry modelRegistry;
    public static final ModelLoadOptions DEFAULT_OPTIONS = new ModelLoadOptions(false, false, false, null);
    /**
     * Starts true and is only read in this class, by translate and ModelLoadLogger.load, which
     * copy it into each log's first-run stat.
     */
    public final AtomicBoolean firstRun;

    public OnDeviceTranslator(
            LanguagePair options,
            LazyProvider<ModelManager.Downloader> factory,
            TranslateJni nativeTranslator,
            EventLogger eventLogger,
            TaskScheduler taskScheduler,
            ModelRegistry modelRegistry
    ) {
        this.options = options;
        this.modelProvider = factory;
        this.nativeTranslator = nativeTranslator;
        this.eventLogger = eventLogger;
        this.taskScheduler = taskScheduler;
        this.modelRegistry = modelRegistry;
        // The logging wrapper, not the raw native translator, is what gets registered and
        // scheduled, so loads made through this handle produce ON_DEVICE_TRANSLATOR_LOAD events.
        this.modelHandle = new ModelLoadLogger(this.nativeTranslator);
        this.firstRun = new AtomicBoolean(true);
    }

    public static class OnDeviceTranslatorFactory extends KeyedFactory {

        public final Context context;
        public final LazyProvider<ModelManager.Downloader> modelProvider;
        public final EventLogger eventLogger;
        public final TaskScheduler taskScheduler;
        public final ModelRegistry modelRegistry;
        public final ModelOptions options;
        public final RemoteConfigHolder remoteConfig;

        public OnDeviceTranslatorFactory(
                Context context,
                LazyProvider<ModelManager.Downloader> modelProvider,
                EventLogger eventLogger,
                TaskScheduler taskScheduler,
                ModelRegistry modelRegistry,
                ModelOptions options,
                RemoteConfigHolder remoteConfig
        ) {
            this.context = context;
            this.modelProvider = modelProvider;
            this.eventLogger = eventLogger;
            this.taskScheduler = taskScheduler;
            this.modelRegistry = modelRegistry;
            this.options = options;
            this.remoteConfig = remoteConfig;
        }

        /**
         * Narrows the result of the superclass lookup, which creates values through doCreate.
         */
        public OnDeviceTranslator get(LanguagePair languagePair) {
            return (OnDeviceTranslator) super.get(languagePair);
        }

        /**
         * Casts the key to LanguagePair, so a key of any other type fails with ClassCastException.
         */
        @Override
        public final Object get(Object key) {
            return get((LanguagePair) key);
        }

        /**
         * Builds the translator and registers its handle before logging the create event. The
         * config fetch is started but not awaited, so the translator is returned before the fetch
         * finishes.
         */
        @Override
        public final Object doCreate(Object key) {
            LanguagePair options = (LanguagePair) key;
            String source = LanguageCodes.toCode(options.source);
            String target = LanguageCodes.toCode(options.target);
            final OnDeviceTranslator translator =
                    new OnDeviceTranslator(
                            options,
                            modelProvider,
                            new TranslateJni(this.context, this.remoteConfig, this.options, source, target),
                            eventLogger,
                            taskScheduler,
                            modelRegistry
                    );
            translator.modelRegistry.register(translator.modelHandle);
            translator.logEvent(
                    translator.newLogBuilder(TranslateStats.DEFAULT_INSTANCE),
                    EventType.ON_DEVICE_TRANSLATOR_CREATE
            );
            // Fetch the remote config, honouring the stored minimum fetch interval.
            ConfigFetcher fetcher = remoteConfig.config.fetcher;
            // The interval comes from stored preferences, and the default constant applies when no
            // value was stored.
            Task fetchTask = fetcher.fetch(
                    fetcher.metadata.prefs.getLong(
                            "minimum_fetch_interval_in_seconds",
                            ConfigFetcher.DEFAULT_FETCH_INTERVAL_SECONDS
                    )
            ).onSuccessTask(FetchContinuation.INSTANCE);
            if (fetchTask != null) {
                fetchTask.addOnCompleteListener(new ConfigFetchListener(remoteConfig));
            }
            return translator;
        }
    }

    /**
     * Translates the input text from the source language to the target language.
     */
    public Task<String> translate(String text) {
        // A null input throws at once, before any time is recorded or any task is scheduled.
        Preconditions.checkNotNull(text, "Input can't be null");
        // Captured before scheduling, so the logged latency covers queueing and any model load as
        // well as the translation itself.
        final long eventStartTime = SystemClock.elapsedRealtime();
        final boolean wasFirstRun = firstRun.get();
        TranslateTask translateTask = new TranslateTask(this, text);
        final Task<String> translating = taskScheduler.schedule(modelHandle, translateTask);
        translating.addOnCompleteListener(task -> {
            // If the call started at 1000 ms and the task completes at 1250 ms, the latency is
            // 250.
            long latencyMs = SystemClock.elapsedRealtime() - eventStartTime;
            TranslateStats.Builder statsLogBuilder = TranslateStats.DEFAULT_INSTANCE.newBuilder();
            statsLogBuilder.setLatency(latencyMs);
            statsLogBuilder.setFirstRun(wasFirstRun);
            ErrorCode status = task.isSuccessful() ? ErrorCode.NO_ERROR : ErrorCode.UNKNOWN_ERROR;
            // When the builder has already been built, copyOnWrite gives it a fresh instance
            // before the instance is written directly.
            if (statsLogBuilder.isBuilt) {
                statsLogBuilder.copyOnWrite();
                statsLogBuilder.isBuilt = false;
            }
            TranslateStats.setErrorCode(statsLogBuilder.instance, status);
            TranslateLog.Builder translateLogBuilder = newLogBuilder(statsLogBuilder.build());
            int inputLength = text.length();
            if (translateLogBuilder.isBuilt) {
                translateLogBuilder.copyOnWrite();
                translateLogBuilder.isBuilt = false;
            }
            TranslateLog inputLog = translateLogBuilder.instance;
            // Sets the presence bit for inputLength alongside the value; outputLength and the
            // error code below use bits 8 and 0x20 the same way.
            inputLog.bitField0_ |= 4;
            inputLog.inputLength = inputLength;
            // Failed tasks log -1; a successful result of "hola" logs 4.
            int outputLength = task.isSuccessful() ? task.getResult().length() : -1;
            if (translateLogBuilder.isBuilt) {
                translateLogBuilder.copyOnWrite();
                translateLogBuilder.isBuilt = false;
            }
            TranslateLog outputLog = translateLogBuilder.instance;
            outputLog.bitField0_ |= 8;
            outputLog.outputLength = outputLength;
            Exception ex = task.getException();
            // Only the exception's cause is checked, so an error of either native type thrown
            // without wrapping adds no error detail to the log.
            if (ex != null) {
                if (ex.getCause() instanceof TranslateJni.b) {
                    translateLogBuilder.setJniError(((TranslateJni.b) ex.getCause()).d);
                } else if (ex.getCause() instanceof TranslateJni.a) {
                    int nativeErrorCode = ((TranslateJni.a) ex.getCause()).d;
                    if (translateLogBuilder.isBuilt) {
                        translateLogBuilder.copyOnWrite();
                        translateLogBuilder.isBuilt = false;
                    }
                    TranslateLog errorLog = translateLogBuilder.instance;
                    errorLog.bitField0_ |= 0x20;
                    errorLog.errorCode = nativeErrorCode;
                }
            }
            logEvent(translateLogBuilder, EventType.ON_DEVICE_TRANSLATOR_TRANSLATE);
        });
        return translating;
    }

    /**
     * Requests the model of each language needed for this pair and combines the resulting tasks.
     */
    public final Task loadModel(ModelLoadOptions modelLoadOptions)
            throws Exception {
        // Throws IllegalStateException when the runtime settings are not enabled, before any
        // download starts.
        Preconditions.checkState(RuntimeSettings.getInstance().enabled);
        final TaskBatch batch = TaskBatches.newBatch();
        // LanguageRules decides which languages this pair needs, so the set of downloads can
        // differ from just the source and target.
        for (Iterator languages = LanguageRules.requiredLanguages(
                options.source,
                options.target
        ).iterator(); languages.hasNext(); ) {
            Integer language = (Integer) languages.next();
            ModelRequest req = new ModelRequest(language, null);
            batch.add(modelProvider.get().getModel(req, true).download(modelLoadOptions));
        }
        batch.sealed = true;
        // Tasks.whenAll completes when every download finishes and fails if any of them fails.
        return Tasks.whenAll(TaskBatches.combine(batch.tasks, batch.size));
    }

    /**
     * Unregisters the model handle from the model registry.
     */
    @Override
    public void close() {
        // Only unregisters the handle; the native translator is not released by this method.
        modelRegistry.unregister(modelHandle);
    }

    /**
     * Wraps the translate log in a client log, because the event logger takes client log builders.
     */
    public final void logEvent(TranslateLog.Builder translateLogBuilder, EventType eventType) {
        ClientLog.Builder clientLogBuilder = ClientLog.newBuilder();
        clientLogBuilder.setTranslateLog(translateLogBuilder);
        eventLogger.log(clientLogBuilder, eventType);
    }

    /**
     * Gives each log the pair's options plus the given stats; the create event passes the default
     * stats instance.
     */
    public final TranslateLog.Builder newLogBuilder(TranslateStats log) {
        TranslateLog.Builder translateLogBuilder = TranslateLog.newBuilder();
        translateLogBuilder.setOptions(this.options.getOptions());
        if (translateLogBuilder.isBuilt) {
            translateLogBuilder.copyOnWrite();
            translateLogBuilder.isBuilt = false;
        }
        TranslateLog.setStats(translateLogBuilder.instance, log);
        return translateLogBuilder;
    }

    /**
     * A decorator that logs the loading of the model.
     */
    public final class ModelLoadLogger implements ModelHandle {

        public final ModelHandle delegate;

        public ModelLoadLogger(ModelHandle delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void release() {
            delegate.release();
        }

        @Override
        public final void load() throws ModelLoadException {
            long t = SystemClock.elapsedRealtime();
            // Read before the load, so the log records the flag as it was when loading began.
            boolean firstUse = firstRun.get();
            TranslateStats.Builder statsLog = TranslateStats.DEFAULT_INSTANCE.newBuilder();
            statsLog.setFirstRun(firstUse);
            TranslateLog.Builder logBuilder = TranslateLog.newBuilder();
            logBuilder.setOptions(options.getOptions());

            try {
                delegate.load();
            } catch (Exception e) {
                if (statsLog.isBuilt) {
                    statsLog.copyOnWrite();
                    statsLog.isBuilt = false;
                }
                TranslateStats.setErrorCode(statsLog.instance, ErrorCode.UNKNOWN_ERROR);
                if (e.getCause() instanceof TranslateJni.b) {
                    TranslateJni.b jniException = (TranslateJni.b) e.getCause();
                    logBuilder.setJniError(jniException.d);
                }
                throw e;
            } finally {
                // The finally block runs on success and on failure, so every load attempt is timed
                // and logged exactly once.
                long stopTime = SystemClock.elapsedRealtime();
                statsLog.setLatency(stopTime - t);
                logBuilder.setStats(statsLog);
                logEvent(logBuilder, EventType.ON_DEVICE_TRANSLATOR_LOAD);
            }
        }
    }

}
