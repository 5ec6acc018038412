/*
 * Holds a list of lists of DynamicFormControlValue. Each inner list has the shape that
 * ArrayOfDynamicFormControlValue wraps, and both levels are stored by reference.
 */
package app.lantelix.com.model;

import java.util.List;

public class DynamicValues {
    List<List<DynamicFormControlValue>> dynamicValues;

    public List<List<DynamicFormControlValue>> getDynamicValues() {
        return dynamicValues;
    }

    public void setDynamicValues(List<List<DynamicFormControlValue>> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }
}
