package com.velravex.bim.view.widget;

import java.util.Date;

/**
 * The app's calendar widget. The code uses only its listener (implemented
 * by QuestionSettingFragment); no NewCalendar view is created or looked up anywhere, so only the
 * listener is here.
 */
public class NewCalendar {

    /**
     * 日期点击监听
     */
    public interface NewCalendarListener {
        void onItemLongPress(Date date);

        void onItemPress(Date date);
    }
}
