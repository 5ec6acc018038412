/*
 * Pairs a property id with the value given for it; it has setters only, so other classes can fill
 * it but cannot read it back.
 */
package app.lantelix.com.model;

public class DynamicFormControlValue {

    String PropertyId;
    String PropertyValue;

    public void setPropertyId(String propertyId) {
        PropertyId = propertyId;
    }

    public void setPropertyValue(String propertyValue) {
        PropertyValue = propertyValue;
    }
}
