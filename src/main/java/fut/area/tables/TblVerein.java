/*
 * Provides the CREATE statement and table name for tblVerein, keyed by integer Id with English and
 * German labels.
 */
package fut.area.tables;

public class TblVerein {
private static final String CREATE_TBL="CREATE TABLE IF NOT EXISTS [tblVerein] ([Id]\tinteger NOT NULL,[BezEng]\tvarchar(50) NOT NULL,[BezGer]\tvarchar(50) NOT NULL," +
        " PRIMARY KEY ([Id]))";


    public static String TABLE_NAME="tblVerein";

    public String createTable()
    {
        return CREATE_TBL;
    }
}
