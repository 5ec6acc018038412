/*
 * Holds one company listing as String fields whose getters and setters copy values in and out
 * unchanged. The fields cover identity and names, the country's id, code and AR and EN names,
 * contact details, logo and cover, a description, opening hours, off days, an order minimum, a
 * delivery lead time and the date it was added. No field is parsed or validated, so each one reads
 * as null until it is set.
 */
package app.lantelix.com.model;

public class GetLatestCompanies {

    /**
     * All fields are package-private, so code in this package can reach them directly.
     */
    String Id;
    String FullName;
    String ComName;
    String CountryId;
    String CountryEN;
    String CountryAR;
    String CountryCode;
    String Phone;
    String Email;
    String UserName;
    String Logo;
    String Cover;
    String About;
    /**
     * OpenFromTime and OpenToTime are plain text. Nothing checks their format or that one comes
     * before the other, so a range that crosses midnight is stored the same as any other.
     */
    String OpenFromTime;
    String OpenToTime;
    /**
     * OffDays is a single String, so any list of days arrives in whatever format the setter was
     * given.
     */
    String OffDays;
    /**
     * MinOrderQty and TimeBeforeDelivery are text, so comparing a quantity against the minimum
     * requires parsing first. For example, "5" parses to 5, while a null value makes
     * Integer.parseInt throw.
     */
    String MinOrderQty;
    String TimeBeforeDelivery;
    /**
     * AddedOnDate is kept as text, so ordering records by it without parsing compares characters
     * rather than dates.
     */
    String AddedOnDate;

    public String getAddedOnDate() {
        return AddedOnDate;
    }

    public void setAddedOnDate(String addedOnDate) {
        AddedOnDate = addedOnDate;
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

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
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
}
