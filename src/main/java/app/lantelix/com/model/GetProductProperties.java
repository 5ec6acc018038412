/*
 * Describes one product property with its choices and any typed value. clone gives a copy whose
 * choice list is separate from the original's, so marking choices or typing text on one copy
 * leaves the other unchanged.
 */
package app.lantelix.com.model;

import java.util.ArrayList;

/**
 * One option of a product: its type ("1" text, "2" text area, "3" several choices, "4" one choice,
 * "5" yes or no), its names, its choices, and the text the customer typed (kept with the cart line).
 */
public class GetProductProperties implements Cloneable {

    String Id;
    String PropertyTypeId;
    String DisplayNameEN;
    String DisplayNameAR;
    /**
     * May be null; in that case clone leaves the copy's list null as well.
     */
    ArrayList<Selections> Selections;
    /**
     * Stored on the object itself, so each clone holds its own typed text once it is set.
     */
    String TextInputValue;

    public String getId() {
        return Id;
    }

    public String getPropertyTypeId() {
        return PropertyTypeId;
    }

    public String getDisplayNameEN() {
        return DisplayNameEN;
    }

    public String getDisplayNameAR() {
        return DisplayNameAR;
    }

    public ArrayList<Selections> getSelections() {
        return Selections;
    }

    public void setSelections(ArrayList<Selections> selections) {
        Selections = selections;
    }

    public String getTextInputValue() {
        return TextInputValue;
    }

    public void setTextInputValue(String textInputValue) {
        TextInputValue = textInputValue;
    }

    /**
     * A copy that shares no choice with this one.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field, including the list reference; the block below then
        // replaces that reference.
        GetProductProperties copy = (GetProductProperties) super.clone();
        if (Selections != null) {
            // A new list of cloned choices, so setSelected on the copy never reaches the
            // original's choices.
            copy.Selections = new ArrayList<>();
            for (Selections selection : Selections) {
                copy.Selections.add((Selections) selection.clone());
            }
        }
        return copy;
    }

    /**
     * One choice of a property, with Selected recording whether it is picked.
     */
    public static class Selections implements Cloneable {

        String Id;
        String PropertyId;
        String NameEN;
        String NameAR;
        /**
         * Java gives it the default false until setSelected or whatever fills the object sets it.
         */
        boolean Selected;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setPropertyId(String propertyId) {
            PropertyId = propertyId;
        }

        public String getNameEN() {
            return NameEN;
        }

        public void setNameEN(String nameEN) {
            NameEN = nameEN;
        }

        public String getNameAR() {
            return NameAR;
        }

        public void setNameAR(String nameAR) {
            NameAR = nameAR;
        }

        public boolean isSelected() {
            return Selected;
        }

        public void setSelected(boolean selected) {
            Selected = selected;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // A shallow copy is enough here, because every field is a String or a boolean.
            return super.clone();
        }
    }
}
