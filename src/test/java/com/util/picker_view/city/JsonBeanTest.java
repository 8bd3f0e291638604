/*
 * Reads province.json through GetJsonDataUtil and turns each array entry into a JsonBean with
 * Gson. It then checks the province count, checks that no province, city or area list is empty,
 * and spot-checks two entries.
 */
package com.util.picker_view.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The shipped assets/province.json, read as the address page reads it, gives the three picker levels. */
public class JsonBeanTest extends AppTestBase {

    @Test
    public void shippedProvincesReadIntoJsonBeans() throws Exception {
        JSONArray data = new JSONArray(new GetJsonDataUtil().getJson(MyApplication.context, "province.json"));
        List<JsonBean> provinces = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Each entry is turned back into text and parsed on its own into a JsonBean.
            provinces.add(new Gson().fromJson(data.optJSONObject(i).toString(), JsonBean.class));
        }

        assertEquals(34, provinces.size());
        for (JsonBean province : provinces) {
            assertFalse(province.getPickerViewText().isEmpty());
            // The name is the failure message, so an empty city list names its province.
            assertFalse(province.getPickerViewText(), province.getCityList().isEmpty());
            for (JsonBean.CityBean city : province.getCityList()) {
                assertFalse(city.getName().isEmpty());
                // Likewise names the city whose area list is empty.
                assertFalse(city.getName(), city.getArea().isEmpty());
            }
        }
        JsonBean beijing = provinces.get(0);
        assertEquals("北京市", beijing.getPickerViewText());
        assertTrue(beijing.getCityList().get(0).getArea().contains("朝阳区"));
        // Index 18 is Guangdong; its third city and one of that city's districts are checked.
        JsonBean guangdong = provinces.get(18);
        assertEquals("广东省", guangdong.getPickerViewText());
        assertEquals("深圳市", guangdong.getCityList().get(2).getName());
        assertTrue(guangdong.getCityList().get(2).getArea().contains("南山区"));
    }
}
