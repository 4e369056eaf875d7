/*
 * Adapts the card list for editing. Each row of the manage_account_modify layout shows the card
 * name, a switch for its selectable flag and, for blocked cards only, the available amount.
 * Drag-and-drop moves arrive through onChanged, which reorders the shared list in place, and
 * saveOrder persists that list through GenericActivity. The cards field is package-visible so
 * VisibilityCheckListener can write switch states back into it.
 */
package ch.galbevel.schild.ui.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.DropPositionListener;
import ch.galbevel.schild.ui.DropListener;
import ch.galbevel.schild.ui.Switch;

import java.util.List;

public final class CardModifyAdapter extends BaseAdapter implements DropPositionListener, DropListener {
   private Context context;
   private CardAccount selectedCard;
   private View rowView;
   List cards;


   public CardModifyAdapter(final Context activity, final List cards) {
      this.context = activity;
      this.cards = cards;
   }


   /**
    * Saves the list in its current order, including changes made by onChanged and by
    * VisibilityCheckListener.
    */
   public final void saveOrder()
   {
      // save the orders
      GenericActivity.saveAccounts(this.cards);
   }


   @Override
   public final void onChanged(final int from, final int to) {
      // Removes and then inserts, so to is an index into the shortened list; for example, [A, B,
      // C] with from 0 and to 2 becomes [B, C] and then [B, C, A].
      final Object cAcc = this.cards.get(from);
      this.cards.remove(from);
      this.cards.add(to, (CardAccount) cAcc);
   }


   @Override
   public final int getCount() {
      return this.cards.size();
   }


   @Override
   public final Object getItem(final int position) {
      return this.cards.get(position);
   }


   @Override
   public final long getItemId(final int position) {
      return Long.parseLong(((CardAccount) this.cards.get(position)).getAccountReference());
   }


   @Override
   @SuppressLint("DefaultLocale")
   public final View getView(final int position,
                             final View convertView,
                             final ViewGroup parent) {

      this.rowView = convertView;

      if (null == this.rowView) {
         final LayoutInflater inflater = LayoutInflater.from(this.context);
         this.rowView = inflater.inflate(R.layout.manage_account_modify, null);
      }

      this.selectedCard = (CardAccount) this.cards.get(position);

      final Switch visibility = (Switch) this.rowView.findViewById(R.id.visibility);
      // A recycled row still carries the listener of its previous position.
      visibility.setOnCheckedChangeListener(null);
      // With the old listener cleared, this call cannot report the new card's state to the earlier
      // position.
      visibility.setChecked(this.selectedCard.getSelectable());
      // The listener captures this position, so it writes to whichever card is at that index when
      // the switch is toggled.
      visibility.setOnCheckedChangeListener(new VisibilityCheckListener(this, position));

      final TextView idTextView = (TextView) this.rowView.findViewById(R.id.cardName);
      idTextView.setText(this.selectedCard.getCardName().toUpperCase());

      final TextView limit = (TextView) this.rowView.findViewById(R.id.limit);
      // if the card is not a credit card then show the debit
      //aggiungo currency
      if (this.selectedCard.isCredit()) {
         limit.setText(this.context.getString(R.string.availableCredit) + " "
               + this.selectedCard.getAvailableCredit() + " " + this.selectedCard.getCurrency());
      } else {
         limit.setText(this.context.getString(R.string.availableDebit) + " "
               + this.selectedCard.getAvailableCredit() + " " + this.selectedCard.getCurrency());
      }
      
      if (!this.selectedCard.isBlocked()) {
    	  limit.setText("");
      }

      return this.rowView;
   }
}
