/*
 * An ad's photo path and its link, both read-only.
 */
package app.lantelix.com.model;

public class GetAds {

    String PhotoPath;
    String Link;

    public String getPhotoPath() {
        return PhotoPath;
    }

    public String getLink() {
        return Link;
    }
}
