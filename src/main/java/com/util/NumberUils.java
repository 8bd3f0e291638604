package com.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUils {
    /**
     * 将小数变成最多两位小数
     * @param f
     * @return
     */
    public static double roundToTwoDecimalPlaces(double f) {
        // Trailing zeros are dropped and DecimalFormat's default HALF_EVEN rounding applies, e.g.
        // 3.14159 gives 3.14 and 2.5 stays 2.5. The decimal point is always ".", whatever the
        // device locale, so Double.valueOf can read the text back.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(f));
    }

    /**
     * 科学计数法字符串转成普通数字
     * @param str
     * @return
     */
    public static String scientificNotationIntoNormal(String str) {
        // "1.5E3" gives "1500". Non-numeric text throws NumberFormatException.
        return new BigDecimal(str).toPlainString();
    }

    /**
     * 科学计数法的double转成普通数字
     * @param d
     * @return
     */
    public static String scientificNotationIntoNormal(double d) {
        // 1.0E7 prints as "1.0E7" and returns "10000000".
        return scientificNotationIntoNormal(d + "");
    }
}
