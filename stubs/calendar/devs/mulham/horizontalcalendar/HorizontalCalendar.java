/*
 * Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar), which is not served. It fills
 * the layout's HorizontalCalendarView with one cell a day of the range, datesNumberOnScreen cells
 * to a screen width. It opens with today selected and in view, as the library does by default.
 * Tapping a day selects it and tells the listener; goToday selects today.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HorizontalCalendar {

    private static final int SELECTED_COLOR = Color.parseColor("#007193");

    private final HorizontalCalendarView calendarView;
    private final List<Calendar> dates = new ArrayList<>();
    private final int cellWidth;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        calendarView = (HorizontalCalendarView) builder.activity.findViewById(builder.viewId);
        cellWidth = builder.activity.getResources().getDisplayMetrics().widthPixels / builder.numberOnScreen;
        SimpleDateFormat label = new SimpleDateFormat("EEE\nd MMM");
        Calendar day = dayOf(builder.startDate);
        Calendar last = dayOf(builder.endDate);
        while (!day.after(last)) {
            final int position = dates.size();
            dates.add((Calendar) day.clone());
            TextView cell = new TextView(builder.activity);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            cell.setText(label.format(day.getTime()));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only recolours the cells and leaves the scroll where it is, whereas
                    // the library also scrolls the tapped date to the centre.
                    select(position);
                    if (calendarListener != null) {
                        calendarListener.onDateSelected((Calendar) dates.get(position).clone(), position);
                    }
                }
            });
            calendarView.row.addView(cell, cellWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            day.add(Calendar.DATE, 1);
        }
        goToday(true);
    }

    private static Calendar dayOf(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * Selects today, when it is in the range, without telling the listener, and scrolls it into
     * view once the row is laid out.
     */
    public void goToday(final boolean immediate) {
        int position = dates.indexOf(dayOf(Calendar.getInstance()));
        if (position >= 0) {
            select(position);
            // This x scrolls today to the left edge of the view, whereas the library centres the
            // selected date.
            final int x = position * cellWidth;
            calendarView.post(new Runnable() {
                @Override
                public void run() {
                    if (immediate) {
                        calendarView.scrollTo(x, 0);
                    } else {
                        calendarView.smoothScrollTo(x, 0);
                    }
                }
            });
        }
    }

    private void select(int position) {
        for (int i = 0; i < calendarView.row.getChildCount(); i++) {
            TextView cell = (TextView) calendarView.row.getChildAt(i);
            cell.setBackgroundColor(i == position ? SELECTED_COLOR : Color.TRANSPARENT);
            cell.setTextColor(i == position ? Color.WHITE : Color.BLACK);
        }
    }

    public void show() {
        calendarView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        calendarView.setVisibility(View.GONE);
    }

    public static class Builder {
        private final Activity activity;
        private final int viewId;
        private Calendar startDate;
        private Calendar endDate;
        private int numberOnScreen = 5;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int numberOnScreen) {
            this.numberOnScreen = numberOnScreen;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
