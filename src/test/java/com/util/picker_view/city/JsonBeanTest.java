package com.util.picker_view.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
            provinces.add(new Gson().fromJson(data.optJSONObject(i).toString(), JsonBean.class));
        }

        assertFalse(provinces.isEmpty());
        for (JsonBean province : provinces) {
            assertFalse(province.getPickerViewText().isEmpty());
            assertFalse(province.getPickerViewText(), province.getCityList().isEmpty());
            for (JsonBean.CityBean city : province.getCityList()) {
                assertFalse(city.getName().isEmpty());
                assertFalse(city.getName(), city.getArea().isEmpty());
            }
        }
        JsonBean first = provinces.get(0);
        assertEquals("江苏省", first.getPickerViewText());
        assertEquals("南京市", first.getCityList().get(0).getName());
        assertEquals("玄武区", first.getCityList().get(0).getArea().get(0));
    }
}
