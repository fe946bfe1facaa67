/*
 * Orders players ascending by Name with case-sensitive String.compareTo, so uppercase letters sort
 * before lowercase.
 */
package fut.area.model.sort;

import fut.area.model.Player;

import java.util.Comparator;

public class SortPlayerName implements Comparator<Player>
{


    @Override
    public int compare(Player lhs, Player rhs)
    {
        return lhs.Name.compareTo(rhs.Name);
    }
}
