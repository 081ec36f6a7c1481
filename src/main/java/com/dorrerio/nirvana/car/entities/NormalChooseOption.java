package com.dorrerio.nirvana.car.entities;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A picker option: the text shown and the value it stands for.
 */
public class NormalChooseOption implements IPickerViewData {
    private String name;
    private String key;

    public NormalChooseOption(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
