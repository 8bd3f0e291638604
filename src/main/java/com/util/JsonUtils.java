/*
 * Pretty-prints a JSON object string, keeping any text before the first brace on its own line.
 */
package com.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * --------------------------------------------
 * json字符串的一些常规方法，包括：格式进行美化(可含有非json的前缀内容)
 * --------------------------------------------
 */
public class JsonUtils {
    /**
     * json字符串格式美化,会有非json的内容，解析失败时原样返回
     * @param content
     * @return
     */
    public static String toPrettyFormat(String content) {
        String json = content;
        try {
            String text = "";
            // Splits off a prefix only when '{' comes after position 0 and the text does not start
            // with '['; "resp={"a":1}" keeps "resp=" and a newline before the indented JSON.
            if (json.indexOf("{") > 0 && json.indexOf("[") != 0) {
                text = json.substring(0, json.indexOf("{")) + "\n";
                json = json.substring(json.indexOf("{"));
            }

            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(json);
            // A top-level array throws here, and the catch returns the input unchanged.
            JsonObject jsonObject = el.getAsJsonObject();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            json = gson.toJson(jsonObject);

            content = text + json;
        } catch (Exception ex) {
        }
        return content;
    }

}
