/*
 * Stand-in for HorizontalCalendar's listener (devs.mulham.horizontalcalendar), which is not
 * served: told when a day is tapped.
 */
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

public interface HorizontalCalendarListener {

    void onDateSelected(Calendar date, int position);
}
