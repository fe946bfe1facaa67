/*
 * Spinner entry pairing a name with an image color. Equality and hashing use the name only, so two
 * items with different colors are equal.
 */
package fut.area.data;

public class PlayerSpinnItem {
	public String name;
	public int imageColor;

	public PlayerSpinnItem(String name, int imageColor) {
		this.name = name;
		this.imageColor = imageColor;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (obj != null && obj instanceof PlayerSpinnItem) {
				PlayerSpinnItem thing = (PlayerSpinnItem) obj;
				// A null name here throws, which is caught and reported as not equal.
				return name.equals(thing.name);
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Follows equals: the name alone.
	 */
	@Override
	public int hashCode() {
		// Gives 0 for a null name, which keeps the hash consistent with equals.
		return name != null ? name.hashCode() : 0;
	}
}
