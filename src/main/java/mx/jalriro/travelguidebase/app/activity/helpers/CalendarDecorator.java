/*
 * Disables calendar days and draws a disabled circle behind them. A day is disabled when it falls
 * before the check-in day, after the check-out day, or is not one of the allowed days. The
 * constructor converts the given Date and Calendar values to CalendarDay once, so shouldDecorate
 * compares like with like for each day the calendar asks about.
 */
package mx.jalriro.travelguidebase.app.activity.helpers;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mx.jalriro.travelguidebase.R;

public class CalendarDecorator implements DayViewDecorator {
    CalendarDay checkInDay;
    CalendarDay checkOutDay;
    ArrayList<CalendarDay> allowedDays = new ArrayList<>();
    Resources resources;

    public CalendarDecorator(Date checkInDay, Date checkOutDay,
                             ArrayList<Calendar> allowedDays, Resources resources) {
        this.checkInDay = CalendarDay.from(checkInDay);
        this.checkOutDay = CalendarDay.from(checkOutDay);
        for (Calendar calendar : allowedDays) {
            this.allowedDays.add(CalendarDay.from(calendar));
        }
        this.resources = resources;
    }

    @Override public boolean shouldDecorate(CalendarDay day) {
        // A null bound is skipped, which leaves that side of the range open.
        if(checkInDay != null && day.isBefore(checkInDay)){
            return true;
        } else if(checkOutDay != null && day.isAfter(checkOutDay)) {
            return true;
        } else if(!allowedDays.isEmpty()) {
            for(CalendarDay allowedDay : allowedDays){
                if(day.equals(allowedDay)){
                    return false;
                }
            }
            return true;
        }
        // This is reached only when the allowed list is empty, so every day inside the range is
        // then disabled as well.
        return true;
    }

    @Override public void decorate(DayViewFacade view) {
        // Decorated days can no longer be picked, and they are drawn over the circle_date_disabled
        // drawable.
        view.setDaysDisabled(true);
        Drawable background = resources.getDrawable(R.drawable.circle_date_disabled);
        view.setBackgroundDrawable(background);
    }

}
