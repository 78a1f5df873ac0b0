/*
 * Timing and outcome message with a copy-on-write builder; by default the latency is 0, it is not
 * a first run and the code is NO_ERROR.
 */
package unnamed;

/** Timing and outcome of one load or translation. */
public final class TranslateStats extends LogMessage {
  public static final TranslateStats DEFAULT_INSTANCE = new TranslateStats();

  public long latencyMs;
  public boolean firstRun;
  public ErrorCode errorCode = ErrorCode.NO_ERROR;

  public static void setErrorCode(TranslateStats stats, ErrorCode errorCode) {
    // Writes the given message directly, with no copy, unlike the builder's setters.
    stats.errorCode = errorCode;
  }

  /** A builder that starts from a copy of this message. */
  public Builder newBuilder() {
    // Starting from a copy keeps the shared DEFAULT_INSTANCE unchanged when a builder writes.
    return new Builder(copy());
  }

  @Override
  public String toString() {
    return "latencyMs=" + latencyMs + " firstRun=" + firstRun + " errorCode=" + errorCode;
  }

  public static final class Builder extends LogBuilder<TranslateStats> {
    Builder(TranslateStats instance) {
      super(instance);
    }

    public Builder setLatency(long latencyMs) {
      writable().latencyMs = latencyMs;
      return this;
    }

    public Builder setFirstRun(boolean firstRun) {
      writable().firstRun = firstRun;
      return this;
    }
  }
}
