/*
 * Mutable holder for one news entry filled by NewsParser. toString shows only the message, wrapped
 * in braces.
 */
package fut.area.data;

public class NewsItem {
	public String ID;
	public String language;
	public String titel;
	public String message;
	public String Link;
	public String imageUrl;
	public String imageTitel;
	public String imageLink;
	public String dtm;
	
	@Override
	public String toString() {
		return "{" + message + "}";
	}
}
