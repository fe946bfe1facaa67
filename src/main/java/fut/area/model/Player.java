/*
 * Serializable player record whose public fields are filled elsewhere and read by the list
 * adapter, which draws Color as a swatch, binds selected to a checkbox, and formats Attributes and
 * Price for display. getPlayerColor maps a card-type string to an opaque ARGB colour.
 */
package fut.area.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Player implements Serializable {
    public int Id;
    public int BaseID;
    public String Name = "";
    public String NameClean = "";
    public String firstName = "";
    public String lastName = "";
    public int LeagueId;
    public String LigaBez;
    public int ClubId;
    public String ClubBez;
    public int NationId;
    public String NationBez;
    public int Skill;
    public int WeakFoot;
    public String Quality;
    /**
     * Packed ARGB int that the adapter uses as the row swatch background; getPlayerColor returns
     * values of this form.
     */
    public int Color;
    public String ColorBez;
    public int Height;
    public int Weight;
    public String PreferredFoot;
    public int WrOff;
    public int WrDef;
    public String PreferredPosition;
    public String ZonePosition;
    public Date Birthdate;
    public String ItemType;
    public String PlayerType;
    /**
     * Chooses which attribute group the one-line layout lists: the goalkeeper group when true, the
     * default group otherwise.
     */
    public boolean isGK;
    public boolean isSpecialType;
    public ArrayList<String> Properties;
    public ArrayList<String> Specials;
    /**
     * Iterated by the adapter on every bind, so it must be non-null before the player is shown.
     */
    public ArrayList<Attributes> Attributes;
    /**
     * One entry per platform id; the adapter picks the entry matching the current platform, or
     * spans all entries.
     */
    public ArrayList<Price> Price;

    /**
     * UI selection flag, kept in step with the row checkbox in both directions by the adapter.
     */
    public boolean selected = false;

    /**
     * The parameter Color shadows both the field and the Android Color class, which is why that
     * class is written out in full. Branches are tested top to bottom and the first substring hit
     * wins, so order matters: "tots_gold" also contains "gold" but stops at the tots branch,
     * giving (20, 80, 150). A null argument throws NullPointerException.
     */
    public int getPlayerColor(String Color) {
        // Opaque white is the fallback when no branch matches.
        int c = android.graphics.Color.argb(255, 255, 255, 255);

        if (Color.contains("rare_gold")) {
            c = android.graphics.Color.argb(255, 166, 133, 3);
        }
        else if (Color.contains("toty")) {
            c = android.graphics.Color.argb(255, 35, 64, 130);
        }
        else if (Color.contains("motm")) {
            c = android.graphics.Color.argb(255, 168, 86, 22);
        }
        else if (Color.contains("totw_gold")) {
            c = android.graphics.Color.argb(255, 0 , 0 , 0);
        }
        else if (Color.contains("tots_gold")) {
            c = android.graphics.Color.argb(255, 20 , 80 , 150);
        }
        else if (Color.contains("tots_silver")) {
            c = android.graphics.Color.argb(255, 20 , 80 , 150);
        }
        else if (Color.contains("tots_bronze")) {
            c = android.graphics.Color.argb(255, 20 , 80 , 150);
        }
        else if (Color.contains("easports")) {
            c = android.graphics.Color.argb(255, 154, 73, 25);
        }
        else if (Color.contains("totw_silver")) {
            c = android.graphics.Color.argb(255, 0, 0, 0);
        }
        else if (Color.contains("silver")) {
            c = android.graphics.Color.argb(255, 116, 117, 118);
        }
        else if (Color.contains("green")) {
            c = android.graphics.Color.argb(255, 47, 84, 41);
        }
        else if (Color.contains("rare_silver")) {
            c = android.graphics.Color.argb(255, 116, 117, 118);
        }
        else if (Color.contains("totw_bronze")) {
            c = android.graphics.Color.argb(255, 0 , 0 , 0);
        }
        else if (Color.contains("legend")) {
            c = android.graphics.Color.argb(255, 234 , 234 , 234);
        }
        else if (Color.contains("bronze")) {
            c = android.graphics.Color.argb(255, 109 , 73 , 55);
        }
        else if (Color.contains("gold")) {
            c = android.graphics.Color.argb(255, 166, 133, 3);
        }
        else if (Color.contains("rare_bronze")) {
            c = android.graphics.Color.argb(255, 109 , 73 , 55);
        }
        else if (Color.contains("purple")) {
            c = android.graphics.Color.argb(255, 70 , 50 , 115);
        }

        return c;
    }

}
