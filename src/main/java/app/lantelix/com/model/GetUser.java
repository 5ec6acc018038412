/*
 * A user's profile as read-only strings: full name, country id and code, phone, email, user name,
 * and a subscription flag.
 */
package app.lantelix.com.model;

public class GetUser {

    String FullName;
    String CountryId;
    String CountryCode;
    String Phone;
    String Email;
    String UserName;
    /**
     * The subscription flag is text, not a boolean, so callers must compare it as a string.
     */
    String IsSusbcriptionActive;

    public String getFullName() {
        return FullName;
    }

    public String getCountryId() {
        return CountryId;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getPhone() {
        return Phone;
    }

    public String getEmail() {
        return Email;
    }

    public String getUserName() {
        return UserName;
    }

    public String getIsSusbcriptionActive() {
        return IsSusbcriptionActive;
    }
}
