/*
 * Activates a bonus account using personal details read from the Temp getters of the preference
 * snapshot, not from any input on screen. execute copies the customer reference and nine temporary
 * fields into requestValues. It then queues a single BonusActivationByAddressRequest call and
 * starts proceed over it. onError shows a localized dialog for SERVICE NOT AVAILABLE and hands
 * other messages to GenericSequence.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.BonusActivationByAddressRequest;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.utility.CustomerData;

import java.util.LinkedHashMap;

/**
 * BonusActivationByAddress.
 */
public final class BonusActivationByAddressSequence extends GenericSequence implements Sequence {
  public BonusActivationByAddressSequence(Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public void execute() {
    GenericActivity.loadServerDetails();
    CustomerData prefData = GenericActivity.getPreferencesSnapshot();

    requestValues.put("customerReference", prefData.getCustomerReference());
    // Gender and names also come from the Temp getters, not from the permanent ones that
    // AddressChangeSequence sends.
    requestValues.put("gender", prefData.getGenderTemp());
    requestValues.put("firstName", prefData.getFirstNameTemp());
    requestValues.put("lastName", prefData.getLastNameTemp());
    requestValues.put("street", prefData.getStreetTemp());
    requestValues.put("city", prefData.getCityTemp());
    requestValues.put("zip", prefData.getZipTemp());
    requestValues.put("country", prefData.getCountryTemp());
    requestValues.put("email", prefData.getEmailTemp());
    requestValues.put("birthdate", prefData.getBirthdateTemp());

    // The queue is cleared so that it holds exactly one call for this run.
    pendingRequests.clear();

    pendingRequests.add(new BonusActivationByAddressRequest(this).createCall());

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

    // Only this one message is handled here, with an exact, case-sensitive match.
    if (message.equals("SERVICE NOT AVAILABLE")) {
      dialog.setMessage(getString2(R.string.serviceNotAvailable));
      dialog.show();
    } else super.onError(message);
  }

  @Override
  public String getName() {
    return "BonusActivationByAddressSequence";
  }

}
