/*
 * Kotlin null-check helpers. One throws its own NullPointerException naming the parameter; the
 * other three hand on to the Kotlin runtime's kotlin.jvm.internal.Intrinsics and throw what it
 * throws.
 */
package unnamed;

/** The Kotlin null checks that the Java fragments call. */
public final class Intrinsics {
  private Intrinsics() {}

  public static void throwParameterIsNullException(String paramName) {
    throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
  }

  public static void throwNpe() {
    kotlin.jvm.internal.Intrinsics.throwNpe();
  }

  public static void throwUninitializedPropertyAccessException(String propertyName) {
    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
  }

  public static void checkExpressionValueIsNotNull(Object value, String expression) {
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
  }
}
