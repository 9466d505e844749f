// Stand-in for Android-PickerView v3 OptionsPickerView: a one-column picker shown as a list dialog;
// choosing row i calls onOptionsSelect(i, 0, 0, view) and closes the dialog. It has no title bar,
// buttons or outer shade, so their colours are accepted and not used.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    private final Builder mBuilder;
    private final List<String> mItems = new ArrayList<>();
    private int mSelected;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        mSelected = builder.selectOption;
    }

    public void setPicker(List<?> items) {
        mItems.clear();
        for (Object item : items) {
            mItems.add(String.valueOf(item));
        }
    }

    public void setSelectOptions(int option) {
        mSelected = option;
    }

    public void show() {
        final Builder b = mBuilder;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(b.context, android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize);
                // Only the chosen row gets the center colour; in the library the center colour
                // marks the row in the middle of the wheel, and the out colour marks the rows
                // above and below it.
                tv.setTextColor(position == mSelected ? b.textColorCenter : b.textColorOut);
                return tv;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(b.context)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        mSelected = which;
                        // Reports as soon as a row is tapped, with no confirm step; the library
                        // reports only when its confirm button is pressed.
                        b.listener.onOptionsSelect(which, 0, 0, ((AlertDialog) d).getListView());
                    }
                })
                .create();
        dialog.show();
        ListView list = dialog.getListView();
        list.setBackgroundColor(b.bgColor);
        list.setDivider(new ColorDrawable(b.dividerColor));
        list.setDividerHeight(1);
        list.setSelection(mSelected);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int selectOption;
        private int contentTextSize = 18;
        private int dividerColor = 0xFFd5d5d5;
        private int bgColor = 0xFFFFFFFF;
        private int textColorCenter = 0xFF2a2a2a;
        private int textColorOut = 0xFFa8a8a8;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option) {
            selectOption = option;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            textColorOut = color;
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
