/*
 * Orders players descending by the Value at attribute index 1; rhs minus lhs puts higher values
 * first.
 */
package fut.area.model.sort;

import fut.area.model.Player;

import java.util.Comparator;

public class SortPlayerPace implements Comparator<Player>
{


    @Override
    public int compare(Player lhs, Player rhs)
    {
        return rhs.Attributes.get(1).Value-lhs.Attributes.get(1).Value;
    }
}
