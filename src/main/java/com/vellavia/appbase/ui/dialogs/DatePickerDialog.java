/*
 * A bottom dialog that shows a DatePicker with cancel and commit buttons. On commit it formats the
 * picked date as year-MM-dd with zero padding. It passes that text, together with the view that
 * opened the dialog, to the date listener and then dismisses. setPickerDate moves the picker to a
 * given date and also makes that date a lower bound: any change to an earlier date snaps back.
 * Listeners are registered through the inherited setOnConfirmListener, and only
 * OnDateConfirmListener subclasses receive dates.
 */
package com.vellavia.appbase.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.vellavia.appbase.R;

public class DatePickerDialog extends BaseBottomDialog implements View.OnClickListener {

    private DatePicker datePicker;

    private DatePickerDialog.OnDateConfirmListener onDateConfirmListener;

    public DatePickerDialog(Context context) {
        super(context);
    }

    @Override
    public View getCostumLayout() {
        // Runs inside the super constructor. datePicker has no field initializer, so the value
        // assigned here is not reset after super() returns.
        View contextView = LayoutInflater.from(getContext()).inflate(R.layout.layout_datepicker_dialog, null);
        datePicker = (DatePicker) contextView.findViewById(R.id.datePicker);
        contextView.findViewById(R.id.cancel_tv).setOnClickListener(this);
        contextView.findViewById(R.id.commit_tv).setOnClickListener(this);
        return contextView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commit_tv) {
            // DatePicker months are zero-based, hence the +1. Month index 2 and day 5 become "03"
            // and "05".
            int monthOfYear = datePicker.getMonth() + 1;
            int dayOfMonth = datePicker.getDayOfMonth();
            String dayText = dayOfMonth <= 9 ? "0" + dayOfMonth : "" + dayOfMonth;
            String monthText = monthOfYear <= 9 ? "0" + monthOfYear : "" + monthOfYear;
            String birthday = datePicker.getYear() + "-" + monthText + "-" + dayText;
            if (onDateConfirmListener != null) {
                onDateConfirmListener.onDateChanged(triggerView, birthday);
            }
            dismiss();
        } else if (id == R.id.cancel_tv) {
            dismiss();
        }
    }

    /**
     * Expects at least ten characters starting with digits in year-MM-dd form. A shorter or
     * non-numeric string throws, the exception is printed, and the picker keeps its current date
     * and listener.
     */
    public void setPickerDate(String date) {
        try {
            final String[] dateCell = date.substring(0, 10).split("-");
            datePicker.init(Integer.valueOf(dateCell[0]), Integer.valueOf(dateCell[1]) - 1, Integer.valueOf(dateCell[2]), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Re-initialises to the minimum date and passes this, so the same listener
                    // stays attached and keeps enforcing the bound.
                    if (isDateBefore(view)) {
                        view.init(Integer.valueOf(dateCell[0]), Integer.valueOf(dateCell[1]) - 1, Integer.valueOf(dateCell[2]), this);
                    }
                }

                private boolean isDateBefore(DatePicker tempView) {
                    // Packs each date as year*10000 + monthIndex*100 + day; month*100+day stays
                    // below 10000, so the ordering matches calendar order. Month index 2 and day 5
                    // add 205.
                    return tempView.getYear() * 10000 + tempView.getMonth() * 100 + tempView.getDayOfMonth()
                            < Integer.valueOf(dateCell[0]) * 10000 + (Integer.valueOf(dateCell[1]) - 1) * 100
                            + Integer.valueOf(dateCell[2]);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        super.setOnConfirmListener(onConfirmListener);
        // A listener of another type, or null, is stored by the base class but leaves any earlier
        // date listener in place.
        if (onConfirmListener instanceof OnDateConfirmListener) {
            this.onDateConfirmListener = (OnDateConfirmListener) onConfirmListener;
        }

    }

    /**
     * An abstract class implementing the marker interface, so the instanceof check above can
     * single it out.
     */
    public static abstract class OnDateConfirmListener implements OnConfirmListener {

        public abstract void onDateChanged(View triggerView, String date);

    }
}
