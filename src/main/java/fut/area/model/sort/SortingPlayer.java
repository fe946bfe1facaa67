/*
 * Sorts a player list in place, picking a comparator from the position code: 0 sorts by Name
 * ascending, and codes 1 to 7 sort descending by attribute indices 0 to 6, so code n uses index
 * n-1.
 */
package fut.area.model.sort;

import fut.area.model.Player;

import java.util.Collections;
import java.util.List;

/**
 * Es werden die Spieler nach Name oder absteigend nach einem Attribut sortiert
 */
public class SortingPlayer {

    public static void Sorting(List<Player> team,int position)
{
    // A null list, or any position outside 0 to 7, leaves the list untouched; Collections.sort is
    // stable, so players with equal values keep their previous relative order.
    if(team!=null) {
        if (position == 0) {
            Collections.sort(team, new SortPlayerName());

        } else if (position == 1) {
            Collections.sort(team, new SortPlayerRating());

        } else if (position == 2) {
            Collections.sort(team, new SortPlayerPace());

        } else if (position == 3) {
            Collections.sort(team, new SortPlayerShoot());

        } else if (position == 4) {
            Collections.sort(team, new SortPlayerPassing());

        } else if (position == 5) {
            Collections.sort(team, new SortPlayerDribbling());

        } else if (position == 6) {
            Collections.sort(team, new SortPlayerDefens());

        } else if (position == 7) {
            Collections.sort(team, new SortPlayerPhysical());

        }
    }
}
}
