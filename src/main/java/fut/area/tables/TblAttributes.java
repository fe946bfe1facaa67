/*
 * Holds one attribute row (id, label, type) and supplies the SQLite CREATE statement for
 * tblAttributes, whose English and German label and type columns compare case-insensitively.
 */
package fut.area.tables;

public class TblAttributes  {
/**
 * IF NOT EXISTS lets this statement be executed repeatedly without error once the table exists.
 */
private static final String TBL_ATTRIBUTES="CREATE TABLE IF NOT EXISTS [tblAttributes] ([AttributeId]\tinteger NOT NULL,[BezEng]\tvarchar(50) NOT NULL COLLATE NOCASE,[BezGer]\tvarchar(50) NOT NULL COLLATE NOCASE,[TypEng]\tvarchar(10) COLLATE NOCASE,[TypGer]\tvarchar(10) COLLATE NOCASE,PRIMARY KEY ([AttributeId]))";

    public int AttributeId;

    public String Bez;

    public String Typ;

 public TblAttributes(int id,String bez,String typ){

AttributeId=id;
     Bez=bez;
     Typ=typ;

 }

 public TblAttributes(){

 }

    public String createTable(){


       return TBL_ATTRIBUTES;


    }

}
