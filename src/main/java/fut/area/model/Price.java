/*
 * Serializable price snapshot for one platform; the adapter reads PlattFormID, MinPrRange and
 * MaxPrRange to build the displayed range.
 */
package fut.area.model;

import java.io.Serializable;
import java.util.Date;

public class Price implements Serializable {
    public int Mge;
    public int AvgSkPr;
    public int MaxSkPr;
    public int MinSkPr;
    public int AvgBidPR;
    public int MaxBidPr;
    public int MinBidPr;
    public Date UpdateDtmZT;
    public int PlattFormID;
    public int MaxPrRange;
    public int MinPrRange;
}
