/*
 * Represents a TblTeamBez row and returns its CREATE statement, keyed by TeamId with German and
 * English labels, while the object carries a single Bez field.
 */
package fut.area.tables;

public class TblTeamBez {

private static final String CREATE_TBL="CREATE TABLE IF NOT EXISTS [TblTeamBez] ([TeamId]\tinteger NOT NULL,[BezGer]\tvarchar(50) NOT NULL,[BezEng]\tvarchar(50) NOT NULL,  PRIMARY KEY ([TeamId]) )";

    public static String TABLE_NAME="TblTeamBez";

    public int TeamId;

    public String Bez;


    public TblTeamBez(int TeamId,String Bez)
{
    this.TeamId=TeamId;
    this.Bez=Bez;

}
    public TblTeamBez()
    {

    }

    public String createTable()
    {
        return CREATE_TBL;
    }

}
