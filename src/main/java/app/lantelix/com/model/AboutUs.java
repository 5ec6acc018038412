/*
 * Read-only holder for an about text: a title and a content body, each in English and in Arabic.
 */
package app.lantelix.com.model;

public class AboutUs {

    String TitleEN;
    String TitleAR;
    String ContentEN;
    String ContentAR;

    public String getTitleEN() {
        return TitleEN;
    }

    public String getTitleAR() {
        return TitleAR;
    }

    public String getContentEN() {
        return ContentEN;
    }

    public String getContentAR() {
        return ContentAR;
    }
}
