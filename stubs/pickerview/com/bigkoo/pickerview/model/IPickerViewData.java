// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.model): an option that gives its own
// label; other options are shown by their toString().
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
