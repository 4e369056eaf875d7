/*
 * Shows the latest short code in the card pager. execute reads the short code from the preference
 * snapshot, removes the stored entry, and falls back to the shortText resource when none is
 * stored. It then puts in a new CardPagerAdapter built with the bitmap, the two texts and that
 * code. It never calls proceed.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.CardPagerAdapter;

/**
 * Обновление короткого кода.
 */
public final class UpdateShortCodeSequence extends GenericSequence implements Sequence {
  private ViewPager viewPager;
  private FragmentManager fragmentManager;
  private Bitmap bitmap;
  private String firstText;
  private String secondText;

  public UpdateShortCodeSequence(Activity activity, Context context, FragmentManager fragmentManager, ViewPager viewPager, Bitmap bitmap, String firstText, String secondText) {
    this.activity = activity;
    this.context = context;
    this.viewPager = viewPager;
    this.fragmentManager = fragmentManager;
    this.bitmap = bitmap;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public boolean isBlocking() {
    // Returns false, the same value ShortCodeSequence returns.
    return false;
  }

  @Override
  public void execute() {
    String shortCode = GenericActivity.getPreferencesSnapshot().getShortCode();

    // The entry is removed before the null check, so a later run finds no stored code and shows
    // shortText unless a new code has been saved in between.
    GenericActivity.removePreference("shortCode");

    if (shortCode == null) {
      shortCode = context.getString(R.string.shortText);
    }

    // The value from getCurrentItem() is read before the adapter is replaced and handed to setCurrentItem() afterwards. Any
    // exception is printed, not rethrown.
    try {
      int activeCard = viewPager.getCurrentItem();
      viewPager.setAdapter(new CardPagerAdapter(fragmentManager, bitmap, firstText, secondText, shortCode));
      viewPager.setCurrentItem(activeCard);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getName() {
    return "UpdateShortCodeSequence";
  }

}
