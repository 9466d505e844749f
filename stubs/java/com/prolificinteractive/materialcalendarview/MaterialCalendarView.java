// Stand-in for MaterialCalendarView 1.x: shows one month (today's, kept within the minimum and maximum
// dates) as a grid of days under an optional title bar, with the selected days marked. Display only:
// days are selected from code, not by tapping.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;

    private final List<CalendarDay> mSelected = new ArrayList<>();
    private int mSelectionMode = SELECTION_MODE_SINGLE;
    private boolean mTopbarVisible = true;
    private Date mMinDate;
    private Date mMaxDate;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes go to LinearLayout only, so no calendar XML attribute, such as selection
        // colour, is read as the library would.
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        render();
    }

    public void setSelectionMode(int mode) {
        mSelectionMode = mode;
        if (mode == SELECTION_MODE_NONE || (mode == SELECTION_MODE_SINGLE && mSelected.size() > 1)) {
            mSelected.clear();
        }
        render();
    }

    public void setDateSelected(Date date, boolean selected) {
        CalendarDay day = CalendarDay.from(date);
        mSelected.remove(day);
        if (selected && mSelectionMode != SELECTION_MODE_NONE) {
            if (mSelectionMode == SELECTION_MODE_SINGLE) {
                mSelected.clear();
            }
            mSelected.add(day);
        }
        render();
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(mSelected);
    }

    public void setTopbarVisible(boolean visible) {
        mTopbarVisible = visible;
        render();
    }

    public void setMinimumDate(Date date) {
        mMinDate = date;
        render();
    }

    public void setMaximumDate(Date date) {
        mMaxDate = date;
        render();
    }

    /**
     * This is always today's month, clamped into the minimum and maximum range, because there is
     * no paging; the library reports the month the user has paged to.
     */
    public CalendarDay getCurrentDate() {
        Date now = new Date();
        if (mMinDate != null && now.before(mMinDate)) {
            now = mMinDate;
        } else if (mMaxDate != null && now.after(mMaxDate)) {
            now = mMaxDate;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return CalendarDay.from(c.getTime());
    }

    private void render() {
        removeAllViews();
        CalendarDay month = getCurrentDate();
        if (mTopbarVisible) {
            TextView title = cell(month.getYear() + "年" + (month.getMonth() + 1) + "月");
            title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(title);
        }
        LinearLayout week = row();
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(name));
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(month.getYear(), month.getMonth(), 1);
        // Weeks always start on Sunday. For a 31-day month starting on a Wednesday, the offset is
        // 3 and the grid has (3 + 31 + 6) / 7 * 7 = 35 cells, whereas the library lets the first
        // weekday be set.
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout line = null;
        for (int i = 0; i < (offset + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                line = row();
            }
            int day = i - offset + 1;
            TextView tv = cell(day >= 1 && day <= days ? String.valueOf(day) : "");
            c.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, days)));
            if (day >= 1 && day <= days && mSelected.contains(CalendarDay.from(c.getTime()))) {
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(0xFF8E6BD8);
                tv.setBackground(mark);
                tv.setTextColor(Color.WHITE);
                tv.setSelected(true);
            }
            line.addView(tv);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new LayoutParams(0, size, 1f));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        tv.setText(text);
        return tv;
    }
}
