/* Stand-in for the ad SDK's ad request, which can't be had here: it carries nothing. */
package unnamed;

public final class AdRequest {
  private AdRequest() {}

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
