/*
 * Provides the CREATE statement for tblPriceRangeHist, a history of min and max price range per
 * player and platform, where each distinct Dtm adds a row.
 */
package fut.area.tables;

public class TblPriceRangeHist {

    private static final String CREATE_TBL="CREATE TABLE IF NOT EXISTS [tblPriceRangeHist] ([PlayerId]\tinteger NOT NULL,[MinPrRange]\tinteger,[MaxPrRange]\tinteger," +
            "[PlattFormId]\tsmallint NOT NULL,[Dtm]\tdatetime NOT NULL COLLATE NOCASE,PRIMARY KEY ([PlayerId], [PlattFormId], [Dtm]))";

public String createTable(){

        return CREATE_TBL;

    }
}
