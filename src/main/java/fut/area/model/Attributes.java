package fut.area.model;

/**
 * AttributeId 0 is never shown. Typ is matched against group string resources.
 */
public class Attributes {
    public String Bez = "";
    public String Typ = "";
    public int AttributeId;
    public int Value;
}
