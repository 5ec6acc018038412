/*
 * Wraps a single list of DynamicFormControlValue entries. The getter returns the stored list
 * itself, so changes made through it show in this object.
 */
package app.lantelix.com.model;

import java.util.List;

public class ArrayOfDynamicFormControlValue {
    List<DynamicFormControlValue> dynamicFormControlValueList;

    public List<DynamicFormControlValue> getDynamicFormControlValueList() {
        return dynamicFormControlValueList;
    }

    public void setDynamicFormControlValueList(List<DynamicFormControlValue> dynamicFormControlValueList) {
        this.dynamicFormControlValueList = dynamicFormControlValueList;
    }
}
