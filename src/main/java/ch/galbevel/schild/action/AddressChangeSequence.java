/*
 * Changes the customer's postal address. execute copies the stored reference, gender, names and
 * country from the preference snapshot and takes street, zip and city from the three input fields.
 * It then queues three steps in order: a prompt callback that collects the value under actualPIN,
 * an EncryptionCallBuilder step that uses the public key loader, and the AddressChangeRequest
 * call. proceed runs them through pendingSteps. onError maps three server messages to localized
 * dialogs and defers the rest to GenericSequence.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.AddressChangeRequest;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.utility.CustomerData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Последовательность действий для изменения адреса пользователя.
 */
public final class AddressChangeSequence extends GenericSequence implements Sequence {
  private EditText streetInput;
  private EditText zipInput;
  private EditText cityInput;

  public AddressChangeSequence(Activity activity, Context context, EditText streetInput, EditText zipInput, EditText cityInput) {
    this.activity = activity;
    this.context = context;
    this.streetInput = streetInput;
    this.zipInput = zipInput;
    this.cityInput = cityInput;
  }

  @Override
  public void execute() {
    GenericActivity.loadServerDetails();
    // Created after loadServerDetails has run, from the address that GenericActivity holds at that
    // point.
    PublicKeyLoader publicKeyLoader = new PublicKeyLoader(GenericActivity.certificatePublicKeyAddress);
    CustomerData prefData = GenericActivity.getPreferencesSnapshot();

    requestValues.put("customerReference", prefData.getCustomerReference());
    requestValues.put("gender", prefData.getGender());
    requestValues.put("firstName", prefData.getFirstName());
    requestValues.put("lastName", prefData.getLastName());
    requestValues.put("street", streetInput.getText().toString());
    requestValues.put("zip", zipInput.getText().toString());
    requestValues.put("city", cityInput.getText().toString());
    // Country comes from stored preferences, not from an input on this screen.
    requestValues.put("country", prefData.getCountry());

    pendingRequests.clear();

    // actualPIN is both the key the callback collects and the key passed to
    // EncryptionCallBuilder.
    List<String> actualPin = new ArrayList<String>();
    actualPin.add("actualPIN");

    // Order matters here: the prompt step is queued before the encryption step that names the same
    // key, and the request comes last.
    pendingRequests.add(
        new PromptCallbackFactory(this, Arrays.asList("actualPIN"), true).createCallback());

    pendingRequests.add(
        new EncryptionCallBuilder(this, actualPin, actualPin, publicKeyLoader).build());

    pendingRequests.add(new AddressChangeRequest(this).createCall());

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

    // Each known message sets its own localized text on a dialog built with an EmptySequence; any
    // other message, including an unknown one, goes to the GenericSequence handler.
    if (message.equals("INTERNAL ERROR")) {
      dialog.setMessage(getString2(R.string.internalError));
      dialog.show();
    } else if (message.equals("ADDRESS CANNOT BE UPDATED")) {
      dialog.setMessage(getString2(R.string.addressCannotBeUpdated));
      dialog.show();
    } else if (message.equals("ADDRESS NOT SUPPLIED")) {
      dialog.setMessage(getString2(R.string.addressNotSupplied));
      dialog.show();
    } else super.onError(message);
  }

  @Override
  public String getName() {
    return "AddressChangeSequence";
  }
}
