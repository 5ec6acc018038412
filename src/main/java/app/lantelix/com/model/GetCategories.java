/*
 * A category with an id, English and Arabic titles and descriptions, and a photo. Only the id has
 * a setter, so it is the one field that outside code can change after the object is filled.
 */
package app.lantelix.com.model;

public class GetCategories {

    String Id;
    String TitleEN;
    String TitleAR;
    String DescriptionEN;
    String DescriptionAR;
    String Photo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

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

    public String getPhoto() {
        return Photo;
    }
}
