/*
 * Provides the CREATE statement for tblPlayer, whose Id is referenced by foreign keys in
 * tblPlayerAttribute, tblPlayerSpecials and tblPlayerTraits. Each row stores names, league, club
 * and nation ids, body data and German and English text for type, position and foot.
 */
package fut.area.tables;

public class TblPlayer {

 /**
  * Only Id forms the primary key; Birthdate, Quality, Color, isGK and the language text columns
  * lack NOT NULL and may be empty.
  */
 private static final String TBL_PLAYER="CREATE TABLE IF NOT EXISTS [tblPlayer] ( [Id]\tinteger NOT NULL COLLATE NOCASE," +
         " [BaseId]\tinteger NOT NULL,  [Name]\tvarchar(50) NOT NULL COLLATE NOCASE, [NameClean] varchar(50) NOT NULL COLLATE NOCASE, [FirstName]\tvarchar(50) NOT NULL , [LastName]\tvarchar(50) NOT NULL , [LeagueId]\tinteger NOT NULL, [ClubId]\tinteger NOT NULL," +
         "[NationId]\tinteger NOT NULL, [Height]\tinteger NOT NULL,[Weight]\tinteger NOT NULL,[Birthdate]\tdatetime COLLATE NOCASE,[WrOff]\tinteger NOT NULL,[WrDef]\tinteger NOT NULL,Quality varchar(50),Color varchar(50),isGK integer,isSpecialType integer,itemType varchar(50),[WeakFoot]\tinteger NOT NULL,[Skill]\tinteger NOT NULL,PlayerTypeGer varchar(50)," +
         "PositionGer varchar(50),PositionFullGer varchar(50),FootGer varchar(50),PlayerTypeEng varchar(50),PositionEng varchar(50),PositionFullEng varchar(50),FootEng varchar(50),PRIMARY KEY ([Id]))";

    public String createTable(){

return TBL_PLAYER;
    }
}
