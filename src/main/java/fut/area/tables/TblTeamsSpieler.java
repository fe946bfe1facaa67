/*
 * Represents a tblTeamsSpieler row linking a player to a team and returns its CREATE statement.
 * The key is PlayerId plus TeamId, so a player can belong to many teams but only once per team.
 */
package fut.area.tables;

public class TblTeamsSpieler {

    private static final String CREATE_TBL = "CREATE TABLE IF NOT EXISTS [tblTeamsSpieler] ([PlayerId]\tinteger  NULL,[TmpId]\tinteger  NULL," +
            "[TeamId]\tinteger NOT NULL,[FormationID]\tinteger  NULL,[FormationPos]\tinteger  NULL,  PRIMARY KEY ([PlayerId], [TeamId]) )";


    public static String TABLE_NAME = "tblTeamsSpieler";

    public int FormationsID;

    public String createTable() {

        return CREATE_TBL;
    }


    public int PayerId;
    public int TmpId;
    public int TeamId;


    /**
     * Sets player, TmpId and team; FormationsID stays at its default of 0.
     */
    public TblTeamsSpieler(int id, int TmpId, int TeamId) {
        this.PayerId = id;
        this.TmpId = TmpId;
        this.TeamId = TeamId;


    }

    public TblTeamsSpieler() {
    }
}
