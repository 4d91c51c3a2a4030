/*
 * Keeps the shared title TextView in step with the agenda pager by showing the day name of the
 * page being scrolled. The names come from the titles list, which follows the key order of the
 * pager's map.
 */
package app.schedule;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

class AgendaTitlePageListener implements ViewPager.OnPageChangeListener {
    final AgendaGroupCallback groupCallback;
    final ArrayList<String> titles;

    AgendaTitlePageListener( AgendaGroupCallback groupCallback,  ArrayList<String> titles) {
        this.groupCallback = groupCallback;
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.groupCallback.daysCallback.loadCallback.view.setText(this.titles.get(position));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
