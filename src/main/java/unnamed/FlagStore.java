/*
 * Single store of flag values in an EnumMap filled with false for every flag, so a lookup by any
 * flag never returns null.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** The value of each flag, off until set. */
public final class FlagStore {
  public static final FlagStore INSTANCE = new FlagStore();

  public final Map<Flags, Boolean> values = new EnumMap<>(Flags.class);

  private FlagStore() {
    for (Flags flag : Flags.values()) {
      values.put(flag, false);
    }
  }
}
