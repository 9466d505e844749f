package pager;

import android.content.Context;

/**
 * holder.BasePager with the data that these pages show: setData stores it and calls refreshView.
 */
public abstract class BasePager extends com.ralledor.holder.BasePager {
    protected Object data;

    public BasePager(Context c) {
        super(c);
    }

    public void setData(Object data) {
        this.data = data;
        refreshView();
    }

    public abstract void refreshView();

    @Override
    public void initData() {
    }
}
