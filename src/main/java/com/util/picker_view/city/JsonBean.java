/*
 * One province from a province-city-district JSON file, nested as province → city list → district
 * names. getPickerViewText supplies the province name that the picker library displays for each
 * option.
 */
package com.util.picker_view.city;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区数据（assets/province.json 的一个省份）
 * 实现 IPickerViewData，选择器通过 getPickerViewText 显示省份名称
 */
public class JsonBean implements IPickerViewData {

    /**
     * 省份名称
     */
    private String name;
    /**
     * 城市列表
     */
    private List<CityBean> city;

    /**
     * The picker's second level is built from this list; it is null if the JSON has no city key.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * One city. getArea gives the district strings for the picker's third level.
     */
    public static class CityBean {
        /**
         * 城市名称
         */
        private String name;
        /**
         * 区县列表
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
