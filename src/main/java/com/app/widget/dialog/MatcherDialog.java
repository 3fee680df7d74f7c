/*
 * Lets the user pick a lower and an upper bound for an age or height range with two number pickers
 * that share one list of values, whose first entry is the no-limit text. The flag argument selects
 * height (140 to 200) or, for any other value, age (18 to 65), and the min and max arguments
 * preselect the matching entries. On OK the two picked texts go to the listener, ordered so the
 * smaller number comes first.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.app.R;
import com.app.ui.activity.MatcherConditionActivity;

/**
 * 择偶条件的范围选择（年龄或身高）：两个选择器给出下限和上限，首项为“不限”
 */
public class MatcherDialog extends WidgetBaseDialog {
    private static final String FLAG_HEIGHT = "change_height_range";
    private NumberPicker mMinPicker;
    private NumberPicker mMaxPicker;
    /**
     * Optional; with none set, OK only closes the dialog.
     */
    private OnCompleteListener listener;

    public interface OnCompleteListener {
        /** min、max 为所选文字：数字或“不限” */
        void onComplete(String flag, Object min, Object max);
    }

    /**
     * @param flag change_age_range 或 change_height_range
     * @param min  当前下限，"0" 或空为不限
     * @param max  当前上限
     */
    public static MatcherDialog newInstance(String flag, String min, String max) {
        MatcherDialog dialog = new MatcherDialog();
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("min", min);
        args.putString("max", max);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        // Only the exact height flag selects height; any other flag, null included, gives the age
        // range.
        boolean height = FLAG_HEIGHT.equals(getArguments().getString("flag"));
        mTitle.setText(height ? R.string.widget_height_range_title : R.string.widget_age_range_title);
        mMessage.setVisibility(View.GONE);
        int from = height ? 140 : 18;
        int to = height ? 200 : 65;
        // One slot per whole number plus the no-limit entry at index 0: for age that is 65-18+2 =
        // 49 entries, for height 200-140+2 = 62.
        String[] values = new String[to - from + 2];
        values[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
        for (int i = 1; i < values.length; i++) {
            // Index i shows from+i-1, so for age index 1 is 18 and index 48 is 65.
            values[i] = String.valueOf(from + i - 1);
        }
        LinearLayout layout = new LinearLayout(getActivity());
        mMinPicker = newPicker(values, getArguments().getString("min"));
        mMaxPicker = newPicker(values, getArguments().getString("max"));
        // Zero width with weight 1 splits the row evenly between the two pickers.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(mMinPicker, params);
        layout.addView(mMaxPicker, params);
        mContent.addView(layout);
    }

    private NumberPicker newPicker(String[] values, String current) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        // The search starts at index 1, so "0", an empty value or an unknown value leaves the
        // picker on index 0, no limit.
        for (int i = 1; i < values.length; i++) {
            if (values[i].equals(current)) {
                picker.setValue(i);
            }
        }
        return picker;
    }

    @Override
    protected void onClickOk() {
        // Indexes grow with the number, so comparing indexes compares values; for age, a min at
        // index 10 (27) and a max at index 3 (20) are swapped to give 20 and 27, while index 0 is
        // never swapped.
        int min = mMinPicker.getValue();
        int max = mMaxPicker.getValue();
        // 两端都有值时，小的作下限
        if (min > 0 && max > 0 && min > max) {
            int t = min;
            min = max;
            max = t;
        }
        // Both pickers were built from the same array, so the min picker's values resolve either
        // index.
        String[] values = mMinPicker.getDisplayedValues();
        if (listener != null) {
            listener.onComplete(getArguments().getString("flag"), values[min], values[max]);
        }
    }
}
