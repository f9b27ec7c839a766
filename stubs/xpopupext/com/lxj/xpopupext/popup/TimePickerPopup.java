// Stand-in for XPopupExt (com.lxj.xpopupext): a bottom popup with wheels for the year (Mode.Y), year
// and month (YM) or the whole date (YMD), within a date range; confirm reports the date.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.lxj.xpopupext.listener.TimePickerListener;

import java.util.Calendar;

/**
 * Shows a year wheel, adds month for YM and day for YMD, seeded from a copy of the default date,
 * with years from the range or this year ±100; each wheel change and confirm rebuilds the date,
 * refits the day wheel to that month, clamps it to the range and reports it.
 */
public class TimePickerPopup extends PickerPopup {
    public enum Mode {
        Y, YM, YMD
    }

    private Mode mode = Mode.YMD;
    private Calendar date = Calendar.getInstance();
    private Calendar startDate;
    private Calendar endDate;
    private TimePickerListener listener;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    public TimePickerPopup(Context context) {
        super(context);
    }

    public TimePickerPopup setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public TimePickerPopup setDefaultDate(Calendar date) {
        this.date = (Calendar) date.clone();
        return this;
    }

    public TimePickerPopup setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void buildWheels() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        year = addWheel();
        year.setMinValue(startDate != null ? startDate.get(Calendar.YEAR) : thisYear - 100);
        year.setMaxValue(endDate != null ? endDate.get(Calendar.YEAR) : thisYear + 100);
        year.setValue(date.get(Calendar.YEAR));
        year.setOnValueChangedListener((picker, oldValue, newValue) -> changed());
        if (mode != Mode.Y) {
            month = addWheel();
            month.setMinValue(1);
            month.setMaxValue(12);
            month.setValue(date.get(Calendar.MONTH) + 1);
            month.setOnValueChangedListener((picker, oldValue, newValue) -> changed());
        }
        if (mode == Mode.YMD) {
            day = addWheel();
            day.setMinValue(1);
            day.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
            day.setValue(date.get(Calendar.DAY_OF_MONTH));
            day.setOnValueChangedListener((picker, oldValue, newValue) -> changed());
        }
    }

    /** The date the wheels show, kept within the range. */
    private Calendar selected() {
        Calendar picked = (Calendar) date.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.YEAR, year.getValue());
        if (month != null) picked.set(Calendar.MONTH, month.getValue() - 1);
        if (day != null) {
            day.setMaxValue(picked.getActualMaximum(Calendar.DAY_OF_MONTH));
            picked.set(Calendar.DAY_OF_MONTH, day.getValue());
        }
        if (startDate != null && picked.before(startDate)) picked = (Calendar) startDate.clone();
        if (endDate != null && picked.after(endDate)) picked = (Calendar) endDate.clone();
        return picked;
    }

    private void changed() {
        if (listener != null) listener.onTimeChanged(selected().getTime());
    }

    @Override
    protected void onConfirm(View view) {
        if (listener != null) listener.onTimeConfirm(selected().getTime(), view);
    }

    @Override
    protected void onCancel() {
        if (listener != null) listener.onCancel();
    }
}
