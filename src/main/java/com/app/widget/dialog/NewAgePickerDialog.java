/*
 * Offers a single number picker of ages 18 to 60, each shown with the 岁 suffix, starting at 25. OK
 * passes the displayed text, such as "25岁", to the listener. The cancel button, a back press and a
 * touch outside all end in the listener's onCancel.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.app.R;

/**
 * 注册时选年龄：选项为“18岁”到“60岁”，以两位数年龄开头
 */
public class NewAgePickerDialog extends WidgetBaseDialog {
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 60;
    private static final int DEFAULT_AGE = 25;
    private NumberPicker mPicker;
    private IAgePickerDialogListener listener;

    public interface IAgePickerDialogListener {
        void onValue(String value);

        void onCancel();
    }

    public static NewAgePickerDialog newInstance() {
        return new NewAgePickerDialog();
    }

    public void setOnAgePickerDialogListener(IAgePickerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_age_title);
        mMessage.setVisibility(View.GONE);
        // 60-18+1 = 43 entries; index i holds age 18+i.
        String[] ages = new String[MAX_AGE - MIN_AGE + 1];
        for (int i = 0; i < ages.length; i++) {
            ages[i] = (MIN_AGE + i) + "岁";
        }
        mPicker = new NumberPicker(getActivity());
        mPicker.setMinValue(0);
        mPicker.setMaxValue(ages.length - 1);
        mPicker.setDisplayedValues(ages);
        // Index 25-18 = 7 preselects 25.
        mPicker.setValue(DEFAULT_AGE - MIN_AGE);
        mPicker.setWrapSelectorWheel(false);
        mContent.addView(mPicker);
    }

    @Override
    protected void onClickOk() {
        if (listener != null) {
            // Sends the label with its suffix, not a bare number.
            listener.onValue(mPicker.getDisplayedValues()[mPicker.getValue()]);
        }
    }

    @Override
    protected void onClickCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Runs when the dialog is cancelled rather than closed through a button, so the listener also
     * hears onCancel on that path; the cancel button reaches onClickCancel through the base
     * onClick instead.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onClickCancel();
    }
}
