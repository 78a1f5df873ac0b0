/*
 * Sends each event to logcat at info level as the event type, a colon and the log's fields.
 */
package unnamed;

import android.util.Log;

/** Writes each translator event, with its fields, to the Android log. */
public final class EventLogger {
  public static final String TAG = "TranslateEvent";

  public void log(ClientLog.Builder clientLog, EventType eventType) {
    Log.i(TAG, eventType + ": " + clientLog.build());
  }
}
