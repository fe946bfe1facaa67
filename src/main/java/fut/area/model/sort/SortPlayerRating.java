/*
 * Orders players descending by the Value at attribute index 0; for example lhs 80 and rhs 90 gives
 * 10, so rhs goes first.
 */
package fut.area.model.sort;

import fut.area.model.Player;

import java.util.Comparator;

public class SortPlayerRating  implements Comparator<Player>
{


    @Override
    public int compare(Player lhs, Player rhs)
    {
       return rhs.Attributes.get(0).Value-lhs.Attributes.get(0).Value;
    }
}
