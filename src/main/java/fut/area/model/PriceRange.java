/*
 * Plain holder of one platform's price range and a Date.
 */
package fut.area.model;

import java.util.Date;

public class PriceRange {
    public int PlattFormID;
    public int MaxPrRange;
    public int MinPrRange;
    public Date Dtm;
}
