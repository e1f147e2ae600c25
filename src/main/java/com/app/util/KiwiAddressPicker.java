/*
 * Shows a province-and-city wheel picker built from a list of HomeTown beans, on top of the
 * cn.qqtheme LinkagePicker. The constructor turns each HomeTown into a Province with its City
 * children, wraps them in an AddressProvider and hands that to the base class. makeCenterView then
 * builds three wheels whose selection listeners cascade: turning a province reloads the cities,
 * and turning a city reloads the third column. The selection indexes and items are base-class
 * fields shared by the wheel listeners, the getSelected methods and onSubmit, which reports the
 * result to the registered OnAddressPickListener. The provider's third-level data is never filled,
 * so the third column stays empty.
 */
package com.app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.LinkageSecond;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.util.LogUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.app.model.protocol.bean.HomeTown;

import java.util.ArrayList;
import java.util.List;

public class KiwiAddressPicker extends LinkagePicker<Province, City, County> {

    /**
     * Both listeners use AddressPicker's types, not the interfaces nested at the end of this
     * class, and each is called only when non-null.
     */
    private AddressPicker.OnAddressPickListener onAddressPickListener;
    private AddressPicker.OnWheelListener onWheelListener;

    /**
     * hideCounty wins: makeCenterView resets hideProvince to false whenever hideCounty is set, so
     * at most one column is hidden.
     */
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    /**
     * Filled once by initProvinces; getSelectedProvince indexes into it directly, so it needs at
     * least one entry before any selection is read.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<HomeTown> homeTowns = null;

    public KiwiAddressPicker(Activity activity, List<HomeTown> homeTowns) {
        super(activity);
        thirdColumnWeight = 0.1f;
        this.homeTowns = homeTowns;
        // initProvinces must run before the provider is built, because AddressProvider copies the
        // contents of provinces in its constructor.
        initProvinces();
        setProvider(new AddressProvider(provinces));
    }

    private void initProvinces() {
        // A null list leaves provinces empty.
        if (homeTowns == null) {
            return;
        }
        int size = homeTowns.size();
        for (int i = 0; i < size; i++) {
            // Each HomeTown becomes one Province, and each of its city beans becomes a City tagged
            // with that province's id; for example, a HomeTown with 3 cities yields one Province
            // whose city list holds 3 City objects in the same order.
            Province province = new Province(homeTowns.get(i).getProvince_name());
            List<com.app.model.protocol.bean.City> cities = homeTowns.get(i).getCities();
            int citySize = cities.size();
            List<City> citiesTemp = new ArrayList<>();
            for (int j = 0; j < citySize; j++) {
                City city = new City(cities.get(j).getCity_name());
                city.setProvinceId(province.getId());
                citiesTemp.add(city);
            }
            province.setCities(citiesTemp);
            provinces.add(province);
        }
    }


    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setOnAddressPickListener(AddressPicker.OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    public void setOnWheelListener(AddressPicker.OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    /**
     * @param province the province wanted be set.
     * @param city     the city wanted be set.
     * @param county   the county wanted be set.
     */
    @Override
    public void setSelectedItem(Province province, City city, County county) {
        super.setSelectedItem(province, city, county);
    }

    public void setSelectedItem(String province, String city, String county) {
        // Wraps the three names in new entity objects and passes them to the base setSelectedItem.
        setSelectedItem(new Province(province), new City(city), new County(county));
    }

    @Deprecated
    @Override
    public final void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        // Always throws, so callers must register through setOnAddressPickListener; the method is
        // final, so subclasses cannot bring it back.
        throw new UnsupportedOperationException("Please use setOnAddressPickListener instead.");
    }

    /**
     * Flattens the provinces into per-level lists that the base picker queries by index: firstList
     * holds the provinces and secondList holds each province's cities at the same index. thirdList
     * is never filled, so linkageThirdData always returns a fresh empty list.
     */
    public static class AddressProvider implements LinkagePicker.Provider<Province, City, County> {

        private List<Province> firstList = new ArrayList<>();
        private List<List<City>> secondList = new ArrayList<>();
        private List<List<List<County>>> thirdList = new ArrayList<>();

        public AddressProvider(List<Province> provinceList) {
            parseData(provinceList);
        }

        private void parseData(List<Province> provinceList) {
            int i = 0, j;
            int sizeI = provinceList.size();
            for (; i < sizeI; i++) {
                Province province = provinceList.get(i);
                firstList.add(province);
                List<City> cities = province.getCities();
                List<City> second = new ArrayList<>();
                int sizeJ = cities.size();
                for (j = 0; j < sizeJ; j++) {
                    City city = cities.get(j);
                    city.setProvinceId(province.getId());//将上级ID保存
                    second.add(city);
                }
                secondList.add(second);
            }
        }

        @NonNull
        @Override
        public List<Province> initFirstData() {
            return firstList;
        }

        @NonNull
        @Override
        public List<City> linkageSecondData(int firstIndex) {
            // An index past the end yields a new empty list rather than throwing; for example,
            // with 2 provinces, firstIndex 2 returns an empty list.
            if (secondList.size() <= firstIndex) {
                return new ArrayList<>();
            }
            return secondList.get(firstIndex);
        }

        @NonNull
        @Override
        public List<County> linkageThirdData(int firstIndex, int secondIndex) {
            if (thirdList.size() <= firstIndex) {
                return new ArrayList<>();
            }
            List<List<County>> lists = thirdList.get(firstIndex);
            if (lists.size() <= secondIndex) {
                return new ArrayList<>();
            }
            return lists.get(secondIndex);
        }


        @Override
        public boolean isOnlyTwo() {
            // Tells the base picker that the linkage has two levels.
            return true;
        }
    }

    @Nullable
    public City getSelectedCity() {
        // Reads the cities from the selected Province itself, not from the provider. It returns
        // null when the province has no cities or selectedSecondIndex is past the end, for example
        // index 3 in a list of 3.
        Province province = getSelectedProvince();
        List<City> cities = province.getCities();
        if (cities.size() == 0) {
            return null;
        }
        if (selectedSecondIndex >= cities.size()) {
            return null;
        }
        return cities.get(selectedSecondIndex);
    }

    @Nullable
    public County getSelectedCounty() {
        // Null when no city is selected or the city has no counties; otherwise returns the county
        // at selectedThirdIndex.
        City city = getSelectedCity();
        if (city == null) {
            return null;
        }
        List<County> counties = city.getCounties();
        if (counties.size() == 0) {
            return null;
        }
        return counties.get(selectedThirdIndex);
    }

    @NonNull
    public Province getSelectedProvince() {
        // Throws IndexOutOfBoundsException when provinces is empty, as after a null or empty
        // HomeTown list.
        return provinces.get(selectedFirstIndex);
    }

    @NonNull
    @Override
    public View makeCenterView() {
        // Guards against a missing provider; the constructor sets one.
        if (provider == null) {
            throw new IllegalArgumentException("please set address provider before make view");
        }
        // Local copies let the weights shift when the province column is hidden, without changing
        // the fields. Example: with field weights 0.4, 0.5 and 0.1 and hideProvince set, the
        // columns get 0, 0.4 and 0.5.
        float firstColumnWeight = this.firstColumnWeight;
        float secondColumnWeight = this.secondColumnWeight;
        float thirdColumnWeight = this.thirdColumnWeight;
        if (hideCounty) {
            //hide counties anyway
            hideProvince = false;
        }
        if (hideProvince) {
            firstColumnWeight = 0.0f;
            secondColumnWeight = this.firstColumnWeight;
            thirdColumnWeight = this.secondColumnWeight;
        }

        dividerConfig.setRatio(0f);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        final WheelView firstView = createWheelView();
        firstView.setLayoutParams(new LinearLayout.LayoutParams(0,
                WRAP_CONTENT, firstColumnWeight));
        layout.addView(firstView);
        if (hideProvince) {
            // The hidden province wheel is still built and wired, so province selection keeps
            // working; GONE only removes it from the layout.
            firstView.setVisibility(View.GONE);
        }
        final WheelView secondView = createWheelView();
        secondView.setLayoutParams(new LinearLayout.LayoutParams(0,
                WRAP_CONTENT, secondColumnWeight));
        layout.addView(secondView);
        final WheelView thirdView = createWheelView();
        thirdView.setLayoutParams(new LinearLayout.LayoutParams(0,
                WRAP_CONTENT, thirdColumnWeight));
        layout.addView(thirdView);
        if (hideCounty) {
            thirdView.setVisibility(View.GONE);
        }

        // Each wheel is filled with the items for the current selection indexes before its
        // listener is attached.
        firstView.setItems(provider.initFirstData(), selectedFirstIndex);
        firstView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // Turning the province resets the city and third indexes to 0 and reloads both
                // lower wheels; empty data clears a wheel and nulls its selected item.
                selectedFirstIndex = index;
                selectedFirstItem = getSelectedProvince();
                if (onWheelListener != null) {
                    onWheelListener.onProvinceWheeled(selectedFirstIndex, selectedFirstItem);
                }

                LogUtils.verbose(this, "change cities after province wheeled: index=" + index);
                selectedSecondIndex = 0;
                selectedThirdIndex = 0;
                List<LinkageSecond> seconds = provider.linkageSecondData(selectedFirstIndex);
                if (seconds.size() > 0) {
                    selectedSecondItem = (City) seconds.get(selectedSecondIndex);
                    secondView.setItems(seconds, selectedSecondIndex);
                } else {
                    selectedSecondItem = null;
                    secondView.setItems(new ArrayList());
                }
                // With AddressProvider this list is always empty, so the third wheel is cleared on
                // every province change.
                List<County> thirds = provider.linkageThirdData(selectedFirstIndex, selectedSecondIndex);
                if (thirds.size() > 0) {
                    selectedThirdItem = thirds.get(selectedThirdIndex);
                    thirdView.setItems(thirds, selectedThirdIndex);
                } else {
                    selectedThirdItem = null;
                    thirdView.setItems(new ArrayList());
                }
            }
        });

        secondView.setItems(provider.linkageSecondData(selectedFirstIndex), selectedSecondIndex);
        secondView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // A city change resets only the third index; the province index stays as it was.
                selectedSecondIndex = index;
                selectedSecondItem = getSelectedCity();
                if (onWheelListener != null) {
                    onWheelListener.onCityWheeled(selectedSecondIndex, selectedSecondItem);
                }

                LogUtils.verbose(this, "change counties after city wheeled: index=" + index);
                selectedThirdIndex = 0;
                List<County> thirds = provider.linkageThirdData(selectedFirstIndex, selectedSecondIndex);
                if (thirds.size() > 0) {
                    selectedThirdItem = thirds.get(selectedThirdIndex);
                    thirdView.setItems(thirds, selectedThirdIndex);
                } else {
                    selectedThirdItem = null;
                    thirdView.setItems(new ArrayList());
                }
            }
        });

        thirdView.setItems(provider.linkageThirdData(selectedFirstIndex, selectedSecondIndex), selectedThirdIndex);
        thirdView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // The third wheel updates only its own index and item, and nothing below it
                // cascades.
                selectedThirdIndex = index;
                selectedThirdItem = getSelectedCounty();
                if (onWheelListener != null) {
                    onWheelListener.onCountyWheeled(selectedThirdIndex, selectedThirdItem);
                }
            }
        });
        return layout;
    }

    @Override
    public void onSubmit() {
        // Nothing happens without a listener. The city may be null when the province has no
        // cities, and county stays null whenever hideCounty is set.
        if (onAddressPickListener != null) {
            Province province = getSelectedProvince();
            City city = getSelectedCity();
            County county = null;
            if (!hideCounty) {
                county = getSelectedCounty();
            }
            onAddressPickListener.onAddressPicked(province, city, county);
        }
    }

    /**
     * One callback per column, each given the new index and the item at that index.
     */
    public interface OnWheelListener {
        void onProvinceWheeled(int index, Province province);

        void onCityWheeled(int index, City city);

        void onCountyWheeled(int index, County county);
    }

    /**
     * Receives the province, city and county as onSubmit assembles them.
     */
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

}
