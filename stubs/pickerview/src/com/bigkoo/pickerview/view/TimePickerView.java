// Stand-in for com.bigkoo.pickerview.view.TimePickerView of the pickerview library (not served by any
// registry): a dialog with android's DatePicker (and a TimePicker when the type shows hours or
// minutes). Confirm hands the picked date to the OnTimeSelectListener; cancel closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final OnTimeSelectListener mListener;
    private final Integer mSubmitColor;
    private final Integer mCancelColor;
    private final LinearLayout mContentView;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private final AlertDialog mDialog;
    private Calendar mDate = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Integer submitColor, Integer cancelColor) {
        mListener = listener;
        mSubmitColor = submitColor;
        mCancelColor = cancelColor;

        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        // Year, month and day are always shown here and the type's flags for them are ignored; the
        // time picker shows hours and minutes together when either flag is set, and seconds are
        // never shown. The real pickerview library shows a wheel only for each field whose flag in
        // the type is true, seconds included.
        mDatePicker = new DatePicker(context);
        mContentView.addView(mDatePicker);
        // Without a type every field is shown.
        boolean showTime = type == null || (type.length > 3 && type[3]) || (type.length > 4 && type[4]);
        if (showTime) {
            mTimePicker = new TimePicker(context);
            mTimePicker.setIs24HourView(true);
            mContentView.addView(mTimePicker);
        } else {
            mTimePicker = null;
        }
        setDate(mDate);

        mDialog = new AlertDialog.Builder(context)
                .setView(mContentView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void setDate(Calendar date) {
        mDate = (Calendar) date.clone();
        mDatePicker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        if (mTimePicker != null) {
            mTimePicker.setHour(mDate.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(mDate.get(Calendar.MINUTE));
        }
    }

    public void show() {
        mDialog.show();
        if (mSubmitColor != null) {
            Button submit = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            submit.setTextColor(mSubmitColor);
        }
        if (mCancelColor != null) {
            Button cancel = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            cancel.setTextColor(mCancelColor);
        }
    }

    /** The picked fields replace those of the date given to setDate; the other fields stay as they were. */
    private void confirm() {
        Calendar picked = (Calendar) mDate.clone();
        picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mTimePicker != null) {
            picked.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            picked.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        mListener.onTimeSelect(picked.getTime(), mContentView);
    }
}
