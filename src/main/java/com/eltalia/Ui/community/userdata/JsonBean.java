/*
 * Gson maps each element of the province JSON onto this model: a province name plus its cities,
 * each with a name and a list of districts. The province name is also what the first picker wheel
 * shows.
 */
package com.eltalia.Ui.community.userdata;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * assets/province.json 中的一个省份：省名 name，城市列表 city（每个城市有 name 和地区列表 area）。
 */
public class JsonBean implements IPickerViewData {

    private String name;
    /**
     * The field name must match the JSON key "city" for Gson to fill it. Outside callers reach it
     * through getCityList.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Can be null if the province entry has no "city" key.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    /**
     * 选择器第一级显示的文字
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean {
        private String name;
        /**
         * Can be null or empty; the address screen then substitutes a single "" entry.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
