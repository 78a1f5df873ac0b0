/*
 * Log entry for one translator event with optional fields, each with a presence bit: 1 options, 2
 * stats, 4 input length, 8 output length, 0x10 JNI error, 0x20 error code.
 */
package unnamed;

/** The log entry of one translator event; bits of {@code bitField0_} mark the fields set. */
public final class TranslateLog extends LogMessage {
  public int bitField0_;
  public String options;
  public TranslateStats stats;
  public int inputLength;
  public int outputLength;
  public int jniError;
  public int errorCode;

  public static Builder newBuilder() {
    return new Builder(new TranslateLog());
  }

  public static void setStats(TranslateLog log, TranslateStats stats) {
    // Sets the presence bit along with the value and writes the given message directly; the
    // builder passes it its writable copy.
    log.bitField0_ |= 2;
    log.stats = stats;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    // Prints only the fields that are set: with options "en-es" and jniError 3, bits 0x11 are set
    // and the text is "options=en-es jniError=3". trim drops the leading space.
    if ((bitField0_ & 1) != 0) s.append(" options=").append(options);
    // Stats print with no label, as their own text names each field.
    if ((bitField0_ & 2) != 0) s.append(" ").append(stats);
    if ((bitField0_ & 4) != 0) s.append(" inputLength=").append(inputLength);
    if ((bitField0_ & 8) != 0) s.append(" outputLength=").append(outputLength);
    if ((bitField0_ & 0x10) != 0) s.append(" jniError=").append(jniError);
    if ((bitField0_ & 0x20) != 0) s.append(" errorCode=").append(errorCode);
    return s.toString().trim();
  }

  public static final class Builder extends LogBuilder<TranslateLog> {
    Builder(TranslateLog instance) {
      super(instance);
    }

    public Builder setOptions(String options) {
      TranslateLog log = writable();
      log.bitField0_ |= 1;
      log.options = options;
      return this;
    }

    public Builder setStats(TranslateStats.Builder stats) {
      TranslateLog.setStats(writable(), stats.build());
      return this;
    }

    public Builder setJniError(int jniError) {
      TranslateLog log = writable();
      log.bitField0_ |= 0x10;
      log.jniError = jniError;
      return this;
    }
  }
}
