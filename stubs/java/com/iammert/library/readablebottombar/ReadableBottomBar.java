// Stand-in for the ReadableBottomBar library's bottom bar: a row whose tabs are its child views
// as laid out; a tap on the tab at index i, or selectItem(i), selects it and tells the listener i.
package com.iammert.library.readablebottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ReadableBottomBar extends LinearLayout {
    private ItemSelectListener itemSelectListener;

    public ReadableBottomBar(Context context) {
        super(context);
    }

    public ReadableBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectItem(index);
                }
            });
        }
    }

    public void setOnItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void selectItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(index);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }
}
