package com.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

/** Rounding to two decimals reads its own text back on a device whose locale writes a decimal comma. */
public class NumberUilsTest {

    @Test
    public void roundsUnderADecimalCommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.14, NumberUils.roundToTwoDecimalPlaces(3.14159), 0);
        } finally {
            Locale.setDefault(before);
        }
    }
}
