/*
 * Writes a switch's checked state back to the selectable flag of the card at a fixed position in a
 * CardModifyAdapter's list.
 */
package ch.galbevel.schild.ui.utility;

import android.widget.CompoundButton;

import ch.galbevel.schild.activity.GenericActivity;

final class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
   final CardModifyAdapter adapter;
   private final int position;


   VisibilityCheckListener(final CardModifyAdapter adapter, final int position) {
      this.adapter = adapter;
      this.position = position;
   }


   /**
    * The position was fixed when the row was bound, so the card changed is whichever one sits at
    * that index now.
    */
   @Override
   public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      final String NAME = "onCheckedChanged, buttonView: " + buttonView + ", isChecked: "
                          + isChecked;
      GenericActivity.onDataCleared();
      ((CardAccount) this.adapter.cards.get(this.position)).setSelectable(isChecked);

   }
}
