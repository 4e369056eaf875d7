package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request.SetUpAdditionalCreditRequest;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.utility.CustomerData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Пополнение счета.
 */
public final class SetUpAdditionalCreditSequence extends GenericSequence implements Sequence {

  /**
   * Passed to PromptCallbackFactory. It is set true in the constructor and never changed in this class.
   */
  private boolean firstRun;

  public SetUpAdditionalCreditSequence(Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
    this.firstRun = true;
  }

  @Override
  public void execute() {
    GenericActivity.loadServerDetails();
    CustomerData prefData = GenericActivity.getPreferencesSnapshot();

    PublicKeyLoader publicKeyLoader = new PublicKeyLoader(GenericActivity.certificatePublicKeyAddress);


    requestValues.put("customerReference", prefData.getCustomerReference());
    requestValues.put("birthdate", prefData.getBirthdate());

    pendingRequests.clear();

    // One key names both the PIN the callback collects and the value that EncryptionCallBuilder
    // handles with the public key.
    final String actualPinKey = "actualPIN";

    // Steps are queued in this order: the PIN callback, the keyed call, then the credit request.
    pendingRequests.add(
        new PromptCallbackFactory(this, Arrays.asList(actualPinKey), firstRun).createCallback());

    List<String> pinList = new ArrayList<String>();
    pinList.add(actualPinKey);
    pendingRequests.add(
        new EncryptionCallBuilder(this, pinList, pinList, publicKeyLoader).build());


    pendingRequests.add(new SetUpAdditionalCreditRequest(this).createCall());

    // The iterator is taken only after every step has been added, so it walks the final list.
    pendingSteps = pendingRequests.iterator();
    proceed(new LinkedHashMap<String, String>());
  }

  /**
   * обёртка над ошибкой для сего действа.
   */
  @Override
  public void onError(String message) {
    // Adds nothing to the base handling.
    super.onError(message);
  }

  @Override
  public String getName() {
    return "SetUpAdditionalCreditSequence";
  }
}
