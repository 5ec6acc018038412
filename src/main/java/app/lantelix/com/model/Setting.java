/*
 * Holds app-wide settings as read-only strings: a home photo, English and Arabic titles, contact
 * details, social links, subscription cost and period, and English and Arabic currency labels.
 * Nothing in the class assigns the package-private fields, so each stays null until filled from
 * outside, for example by Gson's reflective mapping, whose JSON keys must match the capitalized
 * field names exactly.
 */
package app.lantelix.com.model;

public class Setting {

    /**
     * Every value is a String, cost and period included, so any caller that needs a number must
     * parse it itself.
     */
    String HomePhoto;
    String TitleEN;
    String TitleAR;
    String Address;
    String Phone;
    String Fax;
    String Facebook;
    String Twitter;
    String Instagram;
    String SubscribtionCost;
    String SubscriptionPeriod;
    String CurrencyEN;
    String CurrencyAR;

    public String getHomePhoto() {
        return HomePhoto;
    }

    public String getTitleEN() {
        return TitleEN;
    }

    public String getTitleAR() {
        return TitleAR;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }

    public String getFax() {
        return Fax;
    }

    public String getFacebook() {
        return Facebook;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getInstagram() {
        return Instagram;
    }

    public String getSubscribtionCost() {
        return SubscribtionCost;
    }

    public String getSubscriptionPeriod() {
        return SubscriptionPeriod;
    }

    public String getCurrencyEN() {
        return CurrencyEN;
    }

    public String getCurrencyAR() {
        return CurrencyAR;
    }
}
