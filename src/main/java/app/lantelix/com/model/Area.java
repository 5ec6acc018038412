/*
 * Describes one area as a set of text fields: its own Id, its AR and EN titles and full titles,
 * and the Id plus AR and EN names of the city and country that hold it. The accessors only copy
 * values in and out, so unset fields read as null, and the ids and names are never checked against
 * each other.
 */
package app.lantelix.com.model;

public class Area {
    /**
     * Package-private like every field here, so code in this package may set fields without the
     * setters.
     */
    String Id;
    String CountryId;
    String CountryAR;
    String CountryEN;
    String CityId;
    String CityAR;
    String CityEN;
    String TitleEN;
    String TitleAR;
    /**
     * The FullTitle pair is stored beside the Title pair and is not derived from it, so setting
     * TitleEN leaves FullTitleEN as it was.
     */
    String FullTitleEN;
    String FullTitleAR;

    public String getCityAR() {
        return CityAR;
    }

    public void setCityAR(String cityAR) {
        CityAR = cityAR;
    }

    public String getCityEN() {
        return CityEN;
    }

    public void setCityEN(String cityEN) {
        CityEN = cityEN;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCountryAR() {
        return CountryAR;
    }

    public void setCountryAR(String countryAR) {
        CountryAR = countryAR;
    }

    public String getCountryEN() {
        return CountryEN;
    }

    public void setCountryEN(String countryEN) {
        CountryEN = countryEN;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getFullTitleAR() {
        return FullTitleAR;
    }

    public void setFullTitleAR(String fullTitleAR) {
        FullTitleAR = fullTitleAR;
    }

    public String getFullTitleEN() {
        return FullTitleEN;
    }

    public void setFullTitleEN(String fullTitleEN) {
        FullTitleEN = fullTitleEN;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitleAR() {
        return TitleAR;
    }

    public void setTitleAR(String titleAR) {
        TitleAR = titleAR;
    }

    public String getTitleEN() {
        return TitleEN;
    }

    public void setTitleEN(String titleEN) {
        TitleEN = titleEN;
    }
}
