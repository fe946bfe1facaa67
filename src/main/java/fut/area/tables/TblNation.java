/*
 * Provides the CREATE statement and table name for tblNation, keyed by integer Id with English and
 * German labels.
 */
package fut.area.tables;

public class TblNation {

    private static final String CREATE_TBL="CREATE TABLE IF NOT EXISTS [tblNation] ([Id]\tinteger NOT NULL,[BezEng]\tvarchar(50) NOT NULL,[BezGer]\tvarchar(50) NOT NULL," +
            " PRIMARY KEY ([Id]))";

    public static String TABLE_NAME = "tblNation";

    public String createTable(){

        return CREATE_TBL;
    }

}
