/*
 * Provides the CREATE statement for tblPlayerTraits, text entries per player and language, linked
 * to tblPlayer; the composite key blocks duplicates per player and language.
 */
package fut.area.tables;

public class TblPlayerTraits {

    private static final String CREATE_TBL = "CREATE TABLE IF NOT EXISTS [tblPlayerTraits] ([PlayerId]\tinteger NOT NULL,[Bez]\tvarchar(50) NOT NULL COLLATE NOCASE,[Language]\tvarchar(3) NOT NULL COLLATE NOCASE," +
            " PRIMARY KEY ([PlayerId], [Bez], [Language]), FOREIGN KEY ([PlayerId])REFERENCES [tblPlayer]([Id]))";

    public String createTable() {
        return CREATE_TBL;
    }
}
