/*
 * Supplies the CREATE statement for tblCardPrice, holding integer price figures keyed by player,
 * platform id and update timestamp, so each new update time adds another row.
 */
package fut.area.tables;

public class TblCardPrice {
    private static final String CREATE_TBL="CREATE TABLE IF NOT EXISTS [tblCardPrice] ([PlayerId]\tinteger NOT NULL,[MinPrRange]\tinteger,[MaxPrRange]\tinteger,[MinBidPr]\tinteger,[MaxBidPr]\tinteger," +
            "[MinSkPr]\tinteger,[MaxSkPr]\tinteger,[Mge]\tinteger,[AvgBidPr]\tinteger,[AvgSkPr]\tinteger,[PlattFormId]\tsmallint NOT NULL,[UpdateDtmZt]\tdatetime NOT NULL" +
            " COLLATE NOCASE,PRIMARY KEY ([PlayerId], [PlattFormId], [UpdateDtmZt]))";

    public String createTable(){

return CREATE_TBL;

    }
}
