/*
 * Picks a province with a NumberPicker placed inside the base dialog. newInstance keeps the
 * current province id in the arguments. initView builds the choices with a no-limit entry first
 * and preselects the current province. Confirming hands the chosen IdNamePair to the listener.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 选择地区（省）：首项“不限制”（id 0、名称为空）
 */
public class ChangeResidenceDialog extends WidgetBaseDialog {
    private NumberPicker mPicker;
    private ArrayList<IdNamePair> mProvinces = new ArrayList<IdNamePair>();
    private OnCompleteListener listener;

    public interface OnCompleteListener {
        /** 所选的省、市、区，本框只选省，市、区为 null */
        void onComplete(Object object, Object objectCity, Object objectArea);
    }

    /**
     * @param flag     用途标记
     * @param province 当前的省，可为 null
     * @param city     当前的市，可为 null
     */
    public static ChangeResidenceDialog newInstance(String flag, IdNamePair province, IdNamePair city) {
        ChangeResidenceDialog dialog = new ChangeResidenceDialog();
        Bundle args = new Bundle();
        args.putString("flag", flag);
        // Only the province id goes into the arguments; a null province stores null, which leaves
        // no-limit selected.
        args.putString("provinceId", province != null ? province.getId() : null);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_area_title);
        mMessage.setVisibility(View.GONE);
        IdNamePair noLimit = new IdNamePair();
        noLimit.setId("0");
        noLimit.setName("");
        // Cleared first, so rebuilding the view does not duplicate the provinces.
        mProvinces.clear();
        mProvinces.add(noLimit);
        ArrayList<IdNamePair> provinces = YYDataPool.getInstance(getActivity()).getProvinces();
        if (provinces != null) {
            mProvinces.addAll(provinces);
        }
        String current = getArguments().getString("provinceId");
        String[] names = new String[mProvinces.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            // Slot 0 shows the no-limit string resource in place of that entry's own name.
            names[i] = i == 0 ? getString(R.string.widget_no_limit) : mProvinces.get(i).getName();
            // Index 0 is skipped, so the no-limit entry is chosen only by default. If the current
            // id matches the third province, selected becomes 3.
            if (i > 0 && mProvinces.get(i).getId().equals(current)) {
                selected = i;
            }
        }
        mPicker = new NumberPicker(getActivity());
        mPicker.setMinValue(0);
        mPicker.setMaxValue(names.length - 1);
        mPicker.setDisplayedValues(names);
        mPicker.setValue(selected);
        // Stops the wheel from wrapping from the last province around to no-limit.
        mPicker.setWrapSelectorWheel(false);
        mContent.addView(mPicker);
    }

    @Override
    protected void onClickOk() {
        if (listener != null) {
            // The picker value indexes mProvinces directly, since the names were built in the same
            // order.
            listener.onComplete(mProvinces.get(mPicker.getValue()), null, null);
        }
    }
}
