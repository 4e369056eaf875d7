/*
 * Activates a bonus account by card number and CVC. execute sends the stored customer reference,
 * together with the current text of the two fields, through one BonusActivationByNumberRequest
 * that proceed runs. onError handles BLOCKED CARD with a localized dialog and passes every other
 * message to GenericSequence.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.widget.EditText;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.BonusActivationByNumberRequest;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.LinkedHashMap;

/**
 * BonusActivationByNumber.
 */
public final class BonusActivationByNumberSequence extends GenericSequence implements Sequence {
  private EditText cardNumberInput;
  private EditText cvcInput;

  public BonusActivationByNumberSequence(Activity activity, EditText cardNumberInput, EditText cvcInput) {
    this.activity = activity;
    this.cardNumberInput = cardNumberInput;
    this.cvcInput = cvcInput;
    // Context is taken from the card field rather than passed in, so cardNumberInput must be
    // non-null when the object is constructed.
    this.context = cardNumberInput.getContext();
  }

  @Override
  public void execute() {
    GenericActivity.loadServerDetails();
    requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());
    requestValues.put("cardNumber", cardNumberInput.getText().toString());
    requestValues.put("cvc", cvcInput.getText().toString());

    // Clearing first keeps a repeated execute from queuing the request twice.
    pendingRequests.clear();

    pendingRequests.add(new BonusActivationByNumberRequest(this).createCall());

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

    if (message.equals("BLOCKED CARD")) {
      dialog.setMessage(getString2(R.string.blockedCard));
      dialog.show();
    } else super.onError(message);
  }

  @Override
  public String getName() {
    return "BonusActivationByNumberSequence";
  }
}
