/*
 * Requests a short code for an authorization code. execute gathers the customer reference, the
 * device ID, the given authorization code and the stored PIN for the decryptor. It queues one
 * encryption step over the last three values and then a ShortCodeRequest call, and starts proceed.
 * The fragment manager, pager, bitmap and two texts are kept only so that onError can rebuild the
 * card pager with UpdateShortCodeSequence on TIMEOUT. The other handled errors show a dialog tied
 * to a BackPressSequence.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import ch.galbevel.security.PublicKeyLoader;
import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.request.EncryptionCallBuilder;
import ch.galbevel.schild.request.ShortCodeRequest;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.utility.CustomerData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Короткий код
 */
public final class ShortCodeSequence extends GenericSequence implements Sequence {

  /**
   * Sent as authorizationCode, one of the three encrypted values.
   */
  private String authorizationCode;
  /**
   * These fields are read only in onError, where they are handed to UpdateShortCodeSequence.
   */
  private FragmentManager fragmentManager;
  private ViewPager viewPager;
  private Bitmap bitmap;
  private String firstCodeText;
  private String secondCodeText;

  public ShortCodeSequence(Activity activity, Context context, String authorizationCode, FragmentManager fragmentManager, ViewPager viewPager, Bitmap bitmap, String firstCodeText, String secondCodeText) {
    this.activity = activity;
    this.context = context;
    this.authorizationCode = authorizationCode;
    this.fragmentManager = fragmentManager;
    this.viewPager = viewPager;
    this.bitmap = bitmap;
    this.firstCodeText = firstCodeText;
    this.secondCodeText = secondCodeText;
  }

  /**
   * Returns false, the same value UpdateShortCodeSequence returns.
   */
  @Override
  public boolean isBlocking() {
    return false;
  }

  @Override
  public void execute() {
    GenericActivity.loadServerDetails();
    CustomerData prefData = GenericActivity.getPreferencesSnapshot();

    PublicKeyLoader publicKeyLoader = new PublicKeyLoader(GenericActivity.certificatePublicKeyAddress);

    requestValues.put("customerReference", prefData.getCustomerReference());

    TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

    requestValues.put("deviceReference", telephonyManager.getDeviceId());

    requestValues.put("authorizationCode", this.authorizationCode);

    // The PIN is read from storage, so no prompt step is queued, unlike AuthorizationCodesSequence
    // in prompt mode.
    requestValues.put("actualPIN", prefData.getPinForDecryptor());

    pendingRequests.clear();

    // All three values go through EncryptionCallBuilder with the public key before
    // ShortCodeRequest is built.
    List<String> encKeys = new ArrayList<String>();

    encKeys.add("deviceReference");
    encKeys.add("authorizationCode");
    encKeys.add("actualPIN");

    pendingRequests.add(
        new EncryptionCallBuilder(this, encKeys, encKeys, publicKeyLoader).build());

    pendingRequests.add(new ShortCodeRequest(this).createCall());

    pendingSteps = pendingRequests.iterator();
    proceed(new LinkedHashMap<String, String>());
  }

  /**
   * Обработчик ошибок для этого действа.
   */
  @Override
  public void onError(String message) {
    // Dialogs here close into a BackPressSequence, not an EmptySequence.
    Sequence sequence = new BackPressSequence(activity, context);
    String errorTitle = getString2(R.string.errorTitle);
    MessageDialog dialog = new MessageDialog(errorTitle, sequence);

    if (message.equals("INVALID AUTHORIZATION CODE")) {
      dialog.setMessage(getString2(R.string.invalidAuthorizationCode));
      dialog.show();
    } else if (message.equals("INVALID PIN")) {
      dialog.setMessage(getString2(R.string.invalidPin));
      dialog.show();
    } else if (message.equals("TIMEOUT")) {
      // activity is passed as both the Activity and the Context. On TIMEOUT the pager is rebuilt
      // in place and no dialog is shown.
      Sequence updateShortCodeSequence = new UpdateShortCodeSequence(activity, activity, fragmentManager, viewPager, bitmap, firstCodeText, secondCodeText);
      updateShortCodeSequence.execute();
    } else super.onError(message);
  }

  @Override
  public String getName() {
    return "ShortCodeSequence";
  }
}
