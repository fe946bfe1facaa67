/*
 * Holds one card style: a display name, icon and background drawable ids, and a text color.
 */
package fut.area.data;

public class Card {

	public String Name;

	public int resourceID;

	public int textColor;

	public int resourceIDIcon;

	/**
	 * The icon id comes before the background id here, which is not the field order.
	 */
	public Card(final String Name, final int resourceIDIcon, final int resourceID, final int textColor) {
		this.Name = Name;
		this.resourceID = resourceID;
		this.textColor = textColor;
		this.resourceIDIcon = resourceIDIcon;
	}

}
