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
   final CardListAdapter crl;
   private final CardAccount selectedCard;


   RecallClickListener(final CardListAdapter crl, final CardAccount selectedCard2) {
      this.crl = crl;
      this.selectedCard = selectedCard2;
   }


   @Override
   public final void onClick(final View v) {

      // preparo recall messages
      final String recallMessage = crl.context.getString(R.string.recallMessage);
      final String attention = crl.context.getString(R.string.attention);

      final Sequence recallCard = new RecallCardSequence(crl.activity,
            crl.context, this.selectedCard.getAccountReference());
      final Sequence recallCardRunnable = new OpenDialogSequence(crl.activity,
            crl.context, attention, recallMessage, recallCard, true);
      final Sequence OpenLine = new IdentityInformationSequence(crl.activity, crl.context);
      recallCard.setNext(new OpenDialogSequence(crl.activity,
            crl.context, crl.context.getString(R.string.info),
            crl.context.getString(R.string.recallCardOk), OpenLine));
      final Sequence SaveCustomer = new SaveCustomerAndAccountsSequence(
            crl.activity, crl.context);
      OpenLine.setNext(SaveCustomer);
      final Intent manageAccount = new Intent(crl.context, ManageAccountActivity.class);
      manageAccount.putExtra("ch.galbevel.mobilewallet.activity.close", true);
      final Sequence verifyRecallRunnable = new OpenActivitySequence(crl.activity,
                                                                     crl.context, manageAccount);
      SaveCustomer.setNext(verifyRecallRunnable);
      recallCardRunnable.execute();
   }
}
