/*
 * A payment method: its id and its English and Arabic titles, all read-only.
 */
package app.lantelix.com.model;

public class GetPaymentMethods {

    String Id;
    String TitleEN;
    String TitleAR;

    public String getId() {
        return Id;
    }

    public String getTitleEN() {
        return TitleEN;
    }

    public String getTitleAR() {
        return TitleAR;
    }
}
