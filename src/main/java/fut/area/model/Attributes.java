/*
 * Serializable value holder for one named, typed attribute score of a player.
 */
package fut.area.model;

import java.io.Serializable;

public class Attributes implements Serializable {
    public String Bez = "";
    public String Typ = "";
    public int AttributeId;
    public int Value;
}
