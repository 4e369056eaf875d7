/*
 * Page-change listener type for a ViewPager, adding no methods of its own.
 */
package ch.galbevel.schild.ui.utility;

public interface ViewPagerListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
}
