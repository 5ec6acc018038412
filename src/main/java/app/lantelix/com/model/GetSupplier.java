/*
 * Holds one supplier's profile as text fields: identity and contact details, country, logo and
 * cover, opening hours and off days, minimum order limits and TimeBeforeDelivery. Getters and
 * setters only read and replace fields, with no parsing, validation or defaults, so any value
 * never set is null.
 */
package app.lantelix.com.model;

public class GetSupplier {

    /**
     * Fields have package access, so classes in app.lantelix.com.model can change them without the
     * setters.
     */
    String Id;
    String FullName;
    String ComName;
    String CountryId;
    String CountryEN;
    String CountryAR;
    /**
     * CountryCode and Phone are kept apart. This class never joins them, so a caller that needs a
     * full number must combine them itself.
     */
    String CountryCode;
    String Phone;
    String Email;
    String UserName;
    String Logo;
    String Cover;
    String About;
    /**
     * OpenFromTime, OpenToTime and OffDays are free text, with no format fixed here. Any check of
     * whether the supplier is open must parse them at the caller, handling null.
     */
    String OpenFromTime;
    String OpenToTime;
    String OffDays;
    /**
     * MinOrderQty and MinOrderAmount are limits stored as strings, and nothing here enforces them
     * against an order. Comparing them as text gives the wrong order, because "10" sorts before
     * "9", so parse them to numbers first.
     */
    String MinOrderQty;
    String MinOrderAmount;
    /**
     * TimeBeforeDelivery is text with no unit stated in this class, and it is returned exactly as
     * stored.
     */
    String TimeBeforeDelivery;
    String AddedOnDate;

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getComName() {
        return ComName;
    }

    public void setComName(String comName) {
        ComName = comName;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getCountryEN() {
        return CountryEN;
    }

    public void setCountryEN(String countryEN) {
        CountryEN = countryEN;
    }

    public String getCountryAR() {
        return CountryAR;
    }

    public void setCountryAR(String countryAR) {
        CountryAR = countryAR;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getAbout() {
        return About;
    }

    public void setAbout(String about) {
        About = about;
    }

    public String getOpenFromTime() {
        return OpenFromTime;
    }

    public void setOpenFromTime(String openFromTime) {
        OpenFromTime = openFromTime;
    }

    public String getOpenToTime() {
        return OpenToTime;
    }

    public void setOpenToTime(String openToTime) {
        OpenToTime = openToTime;
    }

    public String getOffDays() {
        return OffDays;
    }

    public void setOffDays(String offDays) {
        OffDays = offDays;
    }

    public String getMinOrderQty() {
        return MinOrderQty;
    }

    public void setMinOrderQty(String minOrderQty) {
        MinOrderQty = minOrderQty;
    }

    public String getTimeBeforeDelivery() {
        return TimeBeforeDelivery;
    }

    public void setTimeBeforeDelivery(String timeBeforeDelivery) {
        TimeBeforeDelivery = timeBeforeDelivery;
    }

    public String getAddedOnDate() {
        return AddedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        AddedOnDate = addedOnDate;
    }

    public String getMinOrderAmount() {
        return MinOrderAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        MinOrderAmount = minOrderAmount;
    }
}
