// Stand-in for the old support library's ViewPager (com.android.support:support-v4, not served here),
// which the served PagerSlidingTabStrip 1.0.1 still names: its page listener implements this
// OnPageChangeListener, so the strip can't be built (or inflated) without it. The app hands the strip
// no pager, so only the listener type is needed.
package android.support.v4.view;

public class ViewPager {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
