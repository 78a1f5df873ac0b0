/*
 * Helpers to find a navigation graph's first screen and to test a destination against ids.
 */
package unnamed;

import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

import java.util.Set;

/** The destination lookups of androidx's NavigationUI, which it keeps to its own package. */
public final class NavDestinations {
  private NavDestinations() {}

  /** Follows start destinations down through nested graphs to the first plain destination. */
  public static NavDestination findStartDestination(NavGraph graph) {
    NavDestination destination = graph;
    while (destination instanceof NavGraph) {
      NavGraph nested = (NavGraph) destination;
      // If a graph's start id names no node, findNode gives null, the loop ends and null is
      // returned.
      destination = nested.findNode(nested.getStartDestination());
    }
    return destination;
  }

  /** True when the destination or one of its parent graphs has one of the given ids. */
  public static boolean matchDestinations(NavDestination destination, Set<Integer> destinationIds) {
    // Walks up through parent graphs, so a screen matches when its own id or any enclosing graph's
    // id is in the set.
    for (NavDestination current = destination; current != null; current = current.getParent()) {
      if (destinationIds.contains(current.getId())) {
        return true;
      }
    }
    return false;
  }
}
