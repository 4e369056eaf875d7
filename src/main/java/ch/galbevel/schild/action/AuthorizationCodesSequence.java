/*
 * Fetches authorization codes for this device. execute puts the stored customer reference and the
 * telephony device ID into requestValues. It then either queues a prompt for actualPIN and
 * PINforDecryptor or, when usePinDecryptor is false, takes actualPIN directly from the stored PIN
 * for the decryptor. After that it queues an encryption step over deviceReference and actualPIN
 * and the AuthorizationCodesRequest call. All constructors end in the three-argument one, which
 * sets activity, context and the mode, and onError can send failures to an optional
 * cancelCallback.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.AuthorizationCodesRequest;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request2.PromptCallbackFactory;
import ch.galbevel.schild.ui.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Коды авторизации.
 */
public final class AuthorizationCodesSequence extends GenericSequence implements Sequence {
  /**
   * True after every constructor except a direct call of the three-argument one with false.
   */
  private boolean usePinDecryptor;
  /**
   * Passed as the third argument to PromptCallbackFactory. Only the two-argument constructor sets
   * it true, and the four-argument constructor does so by chaining through it.
   */
  private boolean requireDecryptor = false;
  /**
   * Null unless a constructor supplies it. When it is set, onError builds its dialog with it and
   * runs it on CANCEL or TIMEOUT.
   */
  private Sequence cancelCallback;

  /**
   * Prompt mode with requireDecryptor set to true.
   */
  public AuthorizationCodesSequence(Activity activity, Context context) {
    this(activity, context, true);
    requireDecryptor = true;
  }

  /**
   * Prompt mode with requireDecryptor left false, plus a cancel target.
   */
  public AuthorizationCodesSequence(Activity activity, Context context, Sequence cancelCallback) {
    this(activity, context, true);
    this.cancelCallback = cancelCallback;
  }

  /**
   * Chains through the two-argument constructor, so both prompt mode and requireDecryptor end up
   * true.
   */
  public AuthorizationCodesSequence(Activity activity, Context context, Sequence cancelCallback, byte asGuest) {
    this(activity, context);
    this.cancelCallback = cancelCallback;
  }



  public AuthorizationCodesSequence(Activity activity, Context context, boolean usePinDecryptor) {
    this.activity = activity;
    this.context = context;
    this.usePinDecryptor = usePinDecryptor;
  }

  @Override
  public void execute() {
    GenericActivity.loadServerDetails();
    PublicKeyLoader publicKeyLoader = new PublicKeyLoader(GenericActivity.certificatePublicKeyAddress);

    requestValues.put("customerReference", GenericActivity.getPreferencesSnapshot().getCustomerReference());

    // The service comes from the application context, and the device ID string goes into
    // requestValues unchanged.
    TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

    requestValues.put("deviceReference", telephonyManager.getDeviceId());

    pendingRequests.clear();

    // In either branch actualPIN goes to EncryptionCallBuilder together with deviceReference. In
    // the false branch it must already be in stored data.
    if (usePinDecryptor) {
      pendingRequests.add(
          new PromptCallbackFactory(this, Arrays.asList("actualPIN", "PINforDecryptor"), this.requireDecryptor).createCallback());
    } else {
      requestValues.put("actualPIN", GenericActivity.getPreferencesSnapshot().getPinForDecryptor());
    }

    List<String> encKeys = new ArrayList<String>();

    encKeys.add("deviceReference");
    encKeys.add("actualPIN");

    pendingRequests.add(
        new EncryptionCallBuilder(this, encKeys, encKeys, publicKeyLoader).build());

    pendingRequests.add(new AuthorizationCodesRequest(this).createCall());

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

    // Replaces the EmptySequence dialog, so an INVALID PIN dialog leads to cancelCallback instead.
    if (cancelCallback != null) {
      dialog = new MessageDialog(errorTitle, cancelCallback);
    }
    if (message.equals("INVALID PIN")) {
      dialog.setMessage(getString2(R.string.invalidPin));
      dialog.show();
    } else if (message.equals("CANCEL") && cancelCallback != null) {
      cancelCallback.execute();
    } else if (message.equals("TIMEOUT") && cancelCallback != null) {
      cancelCallback.execute();
    } else super.onError(message);
  }

  @Override
  public String getName() {
    return "AuthorizationCodesSequence";
  }
}
