// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// the address picker's listener types (the picker itself is the app's KiwiAddressPicker).
package cn.qqtheme.framework.picker;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    public interface OnWheelListener {
        void onProvinceWheeled(int index, Province province);

        void onCityWheeled(int index, City city);

        void onCountyWheeled(int index, County county);
    }
}
