package unnamed;

import android.app.Activity;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import java.util.Set;

public final class Preconditions {
  private Preconditions() {}

  public static <T> T checkNotNull(T reference, String errorMessage) {
    return dagger.internal.Preconditions.checkNotNull(reference, errorMessage);
  }

  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

  public static NavController findNavController(Activity activity, int viewId) {
    return Navigation.findNavController(activity, viewId);
  }

  /** Follows start destinations down through nested graphs to the first plain destination. */
  public static NavDestination findStartDestination(NavGraph graph) {
    NavDestination destination = graph;
    while (destination instanceof NavGraph) {
      NavGraph nested = (NavGraph) destination;
      destination = nested.findNode(nested.getStartDestination());
    }
    return destination;
  }

  /** True when the destination or one of its parent graphs has one of the given ids. */
  public static boolean matchDestinations(NavDestination destination, Set<Integer> destinationIds) {
    for (NavDestination current = destination; current != null; current = current.getParent()) {
      if (destinationIds.contains(current.getId())) {
        return true;
      }
    }
    return false;
  }
}
