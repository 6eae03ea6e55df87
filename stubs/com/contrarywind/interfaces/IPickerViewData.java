// Stand-in for Android-PickerView's item interface (com.contrarywind.interfaces), which no registry serves:
// an item that implements it shows getPickerViewText() in an options picker (others show toString()).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
