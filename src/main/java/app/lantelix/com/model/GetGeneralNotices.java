/*
 * A notice with English and Arabic titles and descriptions, and its added-on date, which is kept
 * as text.
 */
package app.lantelix.com.model;

public class GetGeneralNotices {

    String TitleEN;
    String TitleAR;
    String DescriptionEN;
    String DescriptionAR;
    String AddedOnDate;


    public String getTitleEN() {
        return TitleEN;
    }

    public String getTitleAR() {
        return TitleAR;
    }

    public String getDescriptionEN() {
        return DescriptionEN;
    }

    public String getDescriptionAR() {
        return DescriptionAR;
    }

    public String getAddedOnDate() {
        return AddedOnDate;
    }
}
