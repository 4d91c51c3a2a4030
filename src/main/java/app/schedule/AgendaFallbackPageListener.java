/*
 * Keeps the shared title TextView in step with the fallback pager by showing the day name of the
 * page being scrolled, taken from the titles list.
 */
package app.schedule;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

class AgendaFallbackPageListener implements ViewPager.OnPageChangeListener {
    final AgendaFallbackCallback fallbackCallback;
    final ArrayList<String> titles;

    AgendaFallbackPageListener( AgendaFallbackCallback fallbackCallback,  ArrayList<String> titles) {
        this.fallbackCallback = fallbackCallback;
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the first visible page, so during a drag the title names that page.
        this.fallbackCallback.loadCallback.view.setText(this.titles.get(position));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
