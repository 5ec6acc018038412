/*
 * Carries the values of one order request: userId, addId, paymentMethodId, currencyId, an event
 * date range, appLang, proIds with qtys and prices, and dynamic form values. Every field except
 * dynamicValues is a String, stored and returned as given, with no checks or defaults.
 */
package app.lantelix.com.model;

import java.util.List;

public class MakeOrder {



    /**
     * qtys, proIds and prices are each a single String despite their plural names. This class
     * never splits them or matches their entries against each other, so whoever fills them must
     * keep them consistent.
     */
    String qtys;
    String paymentMethodId;
    /**
     * eventDateFrom and eventDateTo are unchecked text, so nothing here ensures the start precedes
     * the end.
     */
    String eventDateFrom;
    String eventDateTo;
    String currencyId;
    String addId;
    String proIds;
    String userId;
    String appLang;
    /**
     * A nested list: the outer list holds inner lists of DynamicFormControlValue. It stays null
     * until setDynamicValues is called.
     */
    List<List<DynamicFormControlValue>> dynamicValues;
    String prices;

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProIds() {
        return proIds;
    }

    public void setProIds(String proIds) {
        this.proIds = proIds;
    }



    public String getAppLang() {
        return appLang;
    }

    public void setAppLang(String appLang) {
        this.appLang = appLang;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public String getEventDateTo() {
        return eventDateTo;
    }

    public void setEventDateTo(String eventDateTo) {
        this.eventDateTo = eventDateTo;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getQtys() {
        return qtys;
    }

    public void setQtys(String qtys) {
        this.qtys = qtys;
    }

    public String getAddId() {
        return addId;
    }

    public void setAddId(String addId) {
        this.addId = addId;
    }

    public String getEventDateFrom() {
        return eventDateFrom;
    }

    public void setEventDateFrom(String eventDateFrom) {
        this.eventDateFrom = eventDateFrom;
    }

    /**
     * Returns the stored outer list itself, so adding or removing entries through it alters this
     * request.
     */
    public List<List<DynamicFormControlValue>> getDynamicValues() {
        return dynamicValues;
    }

    public void setDynamicValues(List<List<DynamicFormControlValue>> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }
}
