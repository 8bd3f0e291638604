/*
 * Stand-in for com.bigkoo.pickerview.model.IPickerViewData (Android-PickerView 3.x), which no
 * reachable registry serves: an option item that gives the text its picker wheel shows.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
