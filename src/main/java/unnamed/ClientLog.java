/*
 * One event's log message, built through a copy-on-write builder and printed as its translate log
 * alone.
 */
package unnamed;

/** What the event logger writes for one event. */
public final class ClientLog extends LogMessage {
  public TranslateLog translateLog;

  public static Builder newBuilder() {
    return new Builder(new ClientLog());
  }

  @Override
  public String toString() {
    return String.valueOf(translateLog);
  }

  public static final class Builder extends LogBuilder<ClientLog> {
    Builder(ClientLog instance) {
      super(instance);
    }

    public Builder setTranslateLog(TranslateLog.Builder translateLog) {
      // Building the given builder marks it built, so its later writes copy first and leave this
      // entry as it is.
      writable().translateLog = translateLog.build();
      return this;
    }
  }
}
