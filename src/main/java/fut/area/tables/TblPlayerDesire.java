/*
 * Builds SQL text for tblPlayerDesire, which stores per-player price wishes: the CREATE statement
 * plus INSERT and DELETE strings made by concatenating integer arguments. All columns are nullable
 * and there is no primary key, so inserting twice for one player gives two rows.
 */
package fut.area.tables;

public class TblPlayerDesire {

    private static final String CREATE_TBL = "CREATE TABLE IF NOT EXISTS [tblPlayerDesire] ([PlayerId]\tinteger   NULL,[MaxPriceDesire]\tinteger   NULL,[MinPriceRangeDesire]\tinteger   NULL,[MaxPriceRangeDesire]\tinteger   NULL)";

    public static  String TABLE_NAME="tblPlayerDesire";

    public String createTable() {

        return CREATE_TBL;
    }

    private static final String INSERT_TBL="INSERT INTO [tblPlayerDesire] ([PlayerId],\t[MaxPriceDesire],[MinPriceRangeDesire],[MaxPriceRangeDesire]) values ( ";

    /**
     * Arguments are appended in column order; for example insertInto(7, 5000, 4000, 6000) ends
     * with "values ( 7,5000,4000,6000)".
     */
    public static String insertInto(int playerId, int MaxPriceDesire, int MinPriceRangeDesire, int MaxPriceRangeDesire) {

        return INSERT_TBL + String.valueOf(playerId) + "," +
                String.valueOf(MaxPriceDesire) + "," + String.valueOf(MinPriceRangeDesire) + "," + String.valueOf(MaxPriceRangeDesire) + ")";
    }

    private static final String DELETE_TBL="DELETE FROM [tblPlayerDesire] WHERE PlayerId =  ";
    /**
     * Matches on PlayerId alone, so every desire row for that player is removed; delete(7) ends
     * with "PlayerId =  7".
     */
    public static String delete (int playerId)
    {
        return (DELETE_TBL+String.valueOf(playerId));
    }

    public int PayerId;
    public int MaxPriceDesire;
    public int MinPriceRangeDesire;
    public int MaxPriceRangeDesire;

    /**
     * Copies arguments in order, the first going into PayerId.
     */
    public TblPlayerDesire(int id, int MaxPriceDesire, int MinPriceRangeDesire, int MaxPriceRangeDesire) {
        this.PayerId = id;
        this.MaxPriceDesire = MaxPriceDesire;
        this.MinPriceRangeDesire = MinPriceRangeDesire;
        this.MaxPriceRangeDesire = MaxPriceRangeDesire;


    }

    public TblPlayerDesire()
    {
    }
}
