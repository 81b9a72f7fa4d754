// Stand-in for the region picker library's AddressPicker: a dialog of three cascading wheels
// (province, city, county), opened on the selected names.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Builds an AlertDialog of three Android NumberPicker wheels, each refilled from the choice above
 * it, where the library shows its own WheelView wheels in a bottom popup; the confirm button
 * passes the province, city and county under the wheels to the listener.
 */
public class AddressPicker {

    private final Activity mActivity;
    private final List<Province> mProvinces;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private String[] mSelected = {"", "", ""};
    private OnAddressPickListener mListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        mActivity = activity;
        mProvinces = provinces;
    }

    public void setSelectedItem(String province, String city, String county) {
        mSelected = new String[]{province, city, county};
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        mListener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(mActivity);
        for (int i = 0; i < 3; i++) {
            int below = i + 1;
            mWheels[i] = new NumberPicker(mActivity);
            mWheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> fill(below));
            layout.addView(mWheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        fill(0);
        new AlertDialog.Builder(mActivity).setView(layout).setPositiveButton("确定", (dialog, which) ->
                mListener.onAddressPicked(province(), city(), city().getCounties().get(mWheels[2].getValue()))).show();
    }

    private Province province() {
        return mProvinces.get(mWheels[0].getValue());
    }

    private City city() {
        return province().getCities().get(mWheels[1].getValue());
    }

    /** Fills the wheel of this level from the choice above it, on the selected name, then the wheels below. */
    private void fill(int level) {
        if (level > 2) {
            return;
        }
        List<? extends Area> areas = level == 0 ? mProvinces : level == 1 ? province().getCities() : city().getCounties();
        String[] names = new String[areas.size()];
        int value = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
            value = names[i].equals(mSelected[level]) ? i : value;
        }
        mWheels[level].setDisplayedValues(null);
        mWheels[level].setMaxValue(names.length - 1);
        mWheels[level].setDisplayedValues(names);
        mWheels[level].setValue(value);
        fill(level + 1);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
