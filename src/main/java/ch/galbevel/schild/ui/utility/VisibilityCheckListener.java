package ch.galbevel.schild.ui.utility;

import android.widget.CompoundButton;

import ch.galbevel.schild.activity.GenericActivity;

final class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
   final CardModifyAdapter cma;
   private final int position;


   VisibilityCheckListener(final CardModifyAdapter cmalist, final int pos) {
      this.cma = cmalist;
      this.position = pos;
   }


   @Override
   public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      final String NAME = "onCheckedChanged, buttonView: " + buttonView + ", isChecked: "
                          + isChecked;
      GenericActivity.onDataCleared();
      ((CardAccount) this.cma.cards.get(this.position)).setSelectable(isChecked);

   }
}
