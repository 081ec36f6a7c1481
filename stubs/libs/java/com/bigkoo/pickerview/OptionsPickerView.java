// Stand-in for the picker library's com.bigkoo.pickerview.OptionsPickerView: a plain list dialog
// of one column of options; the listener gets the chosen index (options2 and options3 are 0).
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    private final Builder builder;
    private final List<Object> items = new ArrayList<>();

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // The listener's View here is the dialog's ListView, not a view the caller chose when
        // showing the picker as in the library.
        new AlertDialog.Builder(builder.context).setItems(labels, (d, which) -> builder.listener.onOptionsSelect(which, 0, 0, ((AlertDialog) d).getListView()))
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
