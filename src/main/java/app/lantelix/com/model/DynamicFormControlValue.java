package app.lantelix.com.model;

public class DynamicFormControlValue {
}
