/*
 * Holds one address record as plain mutable state. Every field is a String except the boolean
 * default flag, and each getter or setter reads or overwrites its field with no checks, so unset
 * fields stay null and the flag stays false. Country, city and area each appear as an Id plus AR
 * and EN text, and all of them are set separately, so nothing keeps an id in step with its names.
 */
package app.lantelix.com.model;

/**
 * Fields carry no access modifier, so other classes in this package can read and write them
 * directly without going through the accessors below.
 */
public class Address {
    String Id;
    String UserId;
    String Username;
    String FullName;
    /**
     * This is the only non-String field, and it starts false. Both setDefault and setIsDefault
     * assign it, so the last call wins: setDefault(true) followed by setIsDefault(false) leaves
     * isDefault() returning false.
     */
    boolean IsDefault;
    String SalName;
    String CountryId;
    String CountryAR;
    String CountryEN;
    String CityId;
    String CityAR;
    String CityEN;
    String AreaId;
    String AreaAR;
    String AreaEN;
    String Block;
    String Street;
    String Building;
    String Floor;
    String Apartment;
    /**
     * AddressDetails is stored on its own and is not built from Block, Street, Building, Floor,
     * Apartment or House. Setting any of those leaves it unchanged, and none of them is required.
     */
    String AddressDetails;
    String House;

    public String getHouse() {
        return House;
    }

    public void setHouse(String house) {
        House = house;
    }

    /**
     * Writes the same field as setIsDefault, so either setter can be used.
     */
    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getApartment() {
        return Apartment;
    }

    public void setApartment(String apartment) {
        Apartment = apartment;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getSalName() {
        return SalName;
    }

    public void setSalName(String salName) {
        SalName = salName;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean isDefault) {
        IsDefault = isDefault;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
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

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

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

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaAR() {
        return AreaAR;
    }

    public void setAreaAR(String areaAR) {
        AreaAR = areaAR;
    }

    public String getAreaEN() {
        return AreaEN;
    }

    public void setAreaEN(String areaEN) {
        AreaEN = areaEN;
    }

    public String getBlock() {
        return Block;
    }

    public void setBlock(String block) {
        Block = block;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getAddressDetails() {
        return AddressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        AddressDetails = addressDetails;
    }
}
