/*
 * Stand-in for com.github.jjobes:slidedatetimepicker, which can't be had here: what the picker
 * tells about the chosen date and time.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
