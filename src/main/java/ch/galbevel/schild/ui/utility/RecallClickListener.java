/*
 * Handles a click on a sent card's row by building and starting a chain of sequences that recalls
 * the card. The chain is fully wired before it starts. A confirmation dialog leads to
 * RecallCardSequence, then to an info dialog, identity information and saving the customer and
 * accounts. The chain ends by reopening ManageAccountActivity.
 */
package ch.galbevel.schild.ui.utility;

import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.ManageAccountActivity;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.RecallCardSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.Sequence;

final class RecallClickListener implements View.OnClickListener {
   final CardListAdapter adapter;
   private final CardAccount selectedCard;


   RecallClickListener(final CardListAdapter adapter, final CardAccount selectedCard) {
      this.adapter = adapter;
      this.selectedCard = selectedCard;
   }


   @Override
   public final void onClick(final View v) {

      // preparo recall messages
      final String recallMessage = adapter.context.getString(R.string.recallMessage);
      final String attention = adapter.context.getString(R.string.attention);

      // Only the account reference of the card captured when the row was bound is passed on.
      final Sequence recallCard = new RecallCardSequence(adapter.activity,
            adapter.context, this.selectedCard.getAccountReference());
      final Sequence recallDialog = new OpenDialogSequence(adapter.activity,
            adapter.context, attention, recallMessage, recallCard, true);
      final Sequence identityInformation = new IdentityInformationSequence(adapter.activity, adapter.context);
      recallCard.setNext(new OpenDialogSequence(adapter.activity,
            adapter.context, adapter.context.getString(R.string.info),
            adapter.context.getString(R.string.recallCardOk), identityInformation));
      final Sequence saveCustomer = new SaveCustomerAndAccountsSequence(
            adapter.activity, adapter.context);
      identityInformation.setNext(saveCustomer);
      // The reopened activity receives this boolean extra set to true.
      final Intent manageAccount = new Intent(adapter.context, ManageAccountActivity.class);
      manageAccount.putExtra("ch.galbevel.mobilewallet.activity.close", true);
      final Sequence openManageAccount = new OpenActivitySequence(adapter.activity,
                                                                     adapter.context, manageAccount);
      saveCustomer.setNext(openManageAccount);
      // Only the first dialog is started here; each later step runs through the next link set on
      // the step before it.
      recallDialog.execute();
   }
}
