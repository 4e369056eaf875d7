/*
 * Activates a debit card. execute fills the inherited requestValues with the stored customer
 * reference and the card number and CVC typed into the two fields. It then queues one
 * ActivateDebitRequest call and starts the inherited proceed loop over pendingSteps with an empty
 * map. onError turns two known server messages into localized dialogs and passes any other message
 * to the GenericSequence handler.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.ActivateDebitRequest;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.utility.CustomerData;

import java.util.LinkedHashMap;

/**
 * Последовательность действий для активации DEBIT-карточки
 */
public final class ActivateDebitSequence extends GenericSequence implements Sequence {

  /**
   * The two fields are read only when execute runs, so their text at that moment is what gets
   * sent.
   */
  private EditText cardNumberInput;
  private EditText cvcInput;

  public ActivateDebitSequence(Activity activity, Context context, EditText cardNumberInput, EditText cvcInput) {
    this.activity = activity;
    this.context = context;
    this.cardNumberInput = cardNumberInput;
    this.cvcInput = cvcInput;
  }

  @Override
  public void execute() {
     GenericActivity.loadServerDetails();
    CustomerData prefData = GenericActivity.getPreferencesSnapshot();

    requestValues.put("customerReference", prefData.getCustomerReference());
    requestValues.put("cardNumber", cardNumberInput.getText().toString());
    requestValues.put("cvc", cvcInput.getText().toString());

    // Clearing first means a second execute on the same instance queues only this one call, not a
    // duplicate.
    pendingRequests.clear();

    pendingRequests.add(new ActivateDebitRequest(this).createCall());

    // The iterator is taken only after every call is queued; proceed then walks it.
    pendingSteps = pendingRequests.iterator();
    proceed(new LinkedHashMap<String, String>());
  }

  /**
   * Обработчик ошибок для этого действа.
   */
  @Override
  public void onError(String message) {
    String errorTitle = getString2(R.string.errorTitle);

    Sequence sequence = new EmptySequence(activity, context);
    MessageDialog dialog = new MessageDialog(errorTitle, sequence);

    // Matching is exact and case-sensitive, and message must be non-null or equals throws.
    if (message.equals("BLOCKED CARD")) {
      dialog.setMessage(getString2(R.string.blockedCard));
      dialog.show();
    } else if (message.equals("BALANCE TOO HIGH")) {
      dialog.setMessage(getString2(R.string.balanceTooHigh));
      dialog.show();
    } else super.onError(message);
  }

  @Override
  public String getName() {
    return "ActivateDebitSequence";
  }

}
