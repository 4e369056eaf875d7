/*
 * Adapts a list of CardAccount objects to rows of the manage_account layout, one per card. Each
 * bind starts a CardImageTask for the card's layout image and fills a name and a status line. Rows
 * for cards that are not selectable are greyed out and their image is hidden. For sent cards the
 * row gets a RecallClickListener, which reads this adapter's context and activity fields.
 */
package ch.galbevel.schild.ui.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.galbevel.schild.R;

import java.util.List;

public final class CardListAdapter extends BaseAdapter {
   private List accounts;
   private View convertedView;
   /**
    * Package-visible so RecallClickListener can build its dialogs and sequences from them.
    */
   Context context;
   Activity activity;


   public CardListAdapter(final Activity activity, final Context context, final List accounts) {
      this.activity = activity;
      this.context = context;
      this.accounts = accounts;
   }


   @Override
   public final int getCount() {
      return this.accounts.size();
   }


   @Override
   public final Object getItem(final int position) {
      return this.accounts.get(position);
   }


   @Override
   public final long getItemId(final int position) {
      // The id is the account reference parsed as a long, so references must be numeric; for
      // example, "1024" gives 1024, and a non-numeric one throws NumberFormatException.
      return Long.parseLong(((CardAccount) this.accounts.get(position)).getAccountReference());
   }


   @Override
   @SuppressLint("DefaultLocale")
   public final View getView(final int position,
                             final View convertView,
                             final ViewGroup parent) {

      // Overwritten on every call; the row is either the recycled one or a newly inflated one.
      this.convertedView = convertView;

      if (null == this.convertedView) {
         final LayoutInflater inflater = LayoutInflater.from(this.context);
         this.convertedView = inflater.inflate(R.layout.manage_account, null);
      }
      // reset the click listener of the row each time, otherwise
      // the old one of a recycled row could be triggered
      this.convertedView.setOnClickListener(null);
      final CardAccount selectedCard = (CardAccount) this.accounts.get(position);
      final ImageView imageView = (ImageView) this.convertedView.findViewById(R.id.cardImage);
      if (selectedCard.getSelectable()) {
         this.convertedView.setBackgroundColor(Color.WHITE);
         imageView.setVisibility(View.VISIBLE);
      } else {
         this.convertedView.setBackgroundColor(Color.GRAY);
         imageView.setVisibility(View.INVISIBLE);
      }

      final CardImageTask cit = new CardImageTask(imageView);
      // A new task runs on each bind, so every scroll back to a row reloads its image from the
      // cache or the network.
      cit.execute(new String[] { selectedCard.getCardLayout() });

      final TextView idTextView = (TextView) this.convertedView.findViewById(R.id.cardName);
      // Upper-cased with the default locale, which the lint suppression allows.
      idTextView.setText(selectedCard.getCardName().toUpperCase());

      final TextView limit = (TextView) this.convertedView.findViewById(R.id.limit);
      // if the card is not a credit card then show the debit
      //aggiungo currency
      if (selectedCard.isCredit()) {
         limit.setText(this.context.getString(R.string.availableCredit) + " "
               + selectedCard.getAvailableCredit() + " " + selectedCard.getCurrency());
      } else {
         limit.setText(this.context.getString(R.string.availableDebit) + " "
               + selectedCard.getAvailableCredit() + " " + selectedCard.getCurrency());
      }

      // The amount set above stays only for blocked cards. For the others it is replaced by the
      // sent or gifted message, or cleared; for example, an unblocked card that is neither sent
      // nor gifted shows an empty line.
      if (!selectedCard.isBlocked()) {

         if (selectedCard.isSent()) {
            // imposto il messaggio con la carta inviata
            limit.setText(this.context.getString(R.string.sentCard));
            // e imposto quel messaggio di recall
            this.convertedView.setOnClickListener(new RecallClickListener(this, selectedCard));

         } else if (selectedCard.isGifted()) {
            limit.setText(this.context.getString(R.string.giftedCard));

         } else {
               limit.setText("");
         }

      }

      return this.convertedView;
   }

}
