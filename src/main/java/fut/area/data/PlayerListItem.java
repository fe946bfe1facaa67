/*
 * Holds one player name for a list entry.
 */
package fut.area.data;

public class PlayerListItem {
	public String Name;
	public PlayerListItem(String Name){
		this.Name = Name;
	}

}
