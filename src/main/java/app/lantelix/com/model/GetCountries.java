/*
 * A country: its id, code, English and Arabic titles, and its currency's id and English and Arabic
 * names, all read-only.
 */
package app.lantelix.com.model;

public class GetCountries {

    String Id;
    /**
     * The supplier form shows this code for a chosen country, while it stores Id.
     */
    String Code;
    String TitleEN;
    String TitleAR;
    String CurrencyId;
    String CurrencyEN;
    String CurrencyAR;

    public String getId() {
        return Id;
    }

    public String getCode() {
        return Code;
    }

    public String getTitleEN() {
        return TitleEN;
    }

    public String getTitleAR() {
        return TitleAR;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public String getCurrencyEN() {
        return CurrencyEN;
    }

    public String getCurrencyAR() {
        return CurrencyAR;
    }
}
