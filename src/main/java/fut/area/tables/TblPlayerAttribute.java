/*
 * Provides the CREATE statement for tblPlayerAttribute, one integer Value per player and attribute
 * pair, with foreign keys to tblAttributes and tblPlayer.
 */
package fut.area.tables;

public class TblPlayerAttribute {
    private static final String CREATE_TBL="CREATE TABLE IF NOT EXISTS [tblPlayerAttribute] ([PlayerId]\tinteger NOT NULL,[AttributeId]\tinteger NOT NULL,[Value]\tinteger NOT NULL, PRIMARY KEY ([PlayerId], [AttributeId]),FOREIGN KEY ([AttributeId])    REFERENCES [tblAttributes]([AttributeId]),FOREIGN KEY ([PlayerId])    REFERENCES [tblPlayer]([Id]))";


    public String createTable(){

        return CREATE_TBL;
    }
}
