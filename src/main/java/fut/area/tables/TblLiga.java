/*
 * Represents a tblLiga row with English and German labels and returns its CREATE statement; this
 * schema declares no primary key, so duplicate Ids are accepted by the table.
 */
package fut.area.tables;

public class TblLiga {

    private static final String CREATE_TBL="CREATE TABLE IF NOT EXISTS [tblLiga] ([Id]\tinteger NOT NULL,[BezEng]\tvarchar(50) NOT NULL,[BezGer]\tvarchar(50) NOT NULL)";

    public static String TABLE_NAME="tblLiga";

    public int Id;

    public String BezEng;

    public String BezGer;

    public String createTable(){

        return CREATE_TBL;
    }

    public   TblLiga(int id,String BezEng,String BezGer)
    {
        this.Id=id;
        this.BezEng=BezEng;
        this.BezGer=BezGer;
    }

    public TblLiga(){}

}
