/*
 * Orders players descending by the Value at attribute index 3; rhs minus lhs puts higher values
 * first.
 */
package fut.area.model.sort;

import fut.area.model.Player;

import java.util.Comparator;

public class SortPlayerPassing  implements Comparator<Player>
{


    @Override
    public int compare(Player lhs, Player rhs)
    {
        return rhs.Attributes.get(3).Value-lhs.Attributes.get(3).Value;
    }
}
