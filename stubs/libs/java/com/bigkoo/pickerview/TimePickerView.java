// Stand-in for the picker library's com.bigkoo.pickerview.TimePickerView: android's date dialog,
// then its time dialog when hours or minutes are asked for. Columns left out of setType are reset
// (day to 1, time fields to 0), so a year-month pick gives the first moment of that month.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final boolean[] type = builder.type;
        final Calendar value = Calendar.getInstance();
        if (builder.end != null && value.after(builder.end)) {
            value.setTimeInMillis(builder.end.getTimeInMillis());
        }
        if (builder.start != null && value.before(builder.start)) {
            value.setTimeInMillis(builder.start.getTimeInMillis());
        }
        // The picking is done with the platform's date dialog and then its time dialog, where the
        // library draws its own scrolling wheel columns.
        DatePickerDialog dialog = new DatePickerDialog(builder.context, (picker, year, month, day) -> {
            value.set(year, month, type[2] ? day : 1);
            if (type[3] || type[4]) {
                new TimePickerDialog(builder.context, (timePicker, hour, minute) -> {
                    value.set(Calendar.HOUR_OF_DAY, type[3] ? hour : 0);
                    value.set(Calendar.MINUTE, type[4] ? minute : 0);
                    deliver(value, timePicker);
                }, value.get(Calendar.HOUR_OF_DAY), value.get(Calendar.MINUTE), true).show();
            } else {
                value.set(Calendar.HOUR_OF_DAY, 0);
                value.set(Calendar.MINUTE, 0);
                deliver(value, picker);
            }
        }, value.get(Calendar.YEAR), value.get(Calendar.MONTH), value.get(Calendar.DAY_OF_MONTH));
        if (builder.start != null) {
            dialog.getDatePicker().setMinDate(builder.start.getTimeInMillis());
        }
        if (builder.end != null) {
            dialog.getDatePicker().setMaxDate(builder.end.getTimeInMillis());
        }
        if (builder.title != null) {
            dialog.setTitle(builder.title);
        }
        dialog.show();
    }

    private void deliver(Calendar value, View v) {
        // No dialog here ever asks for seconds. With the sixth flag set, the seconds of the moment
        // show() ran are kept, where the library shows a seconds wheel.
        if (!builder.type[5]) {
            value.set(Calendar.SECOND, 0);
        }
        value.set(Calendar.MILLISECOND, 0);
        builder.listener.onTimeSelect(value.getTime(), v);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar start;
        private Calendar end;
        private String title;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are picked (six flags). */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** Either bound may be null (open). */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
