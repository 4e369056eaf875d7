/*
 * Builds the payment barcode for the activity's card on a background thread. It derives a
 * CipherKey from the stored PIN-for-decryptor setting and builds an AuthorizationCode from the
 * card number, expiry date and customer id. It encrypts that code and renders the encrypted text
 * as a Code 128 bitmap of codeWidth by codeHeight. The results go into the activity's
 * encryptedMessage, client and barcode fields, and the activity's handler is signalled afterwards
 * to use them.
 */
package ch.galbevel.schild.activity;

import ch.galbevel.schild.crypto.AuthorizationBarcode;
import ch.galbevel.schild.crypto.AuthorizationCode;
import ch.galbevel.schild.crypto.CipherKey;
import ch.galbevel.schild.crypto.EncryptedMessage;

final class AuthorizationThread extends Thread {
    
    final AuthorizationCodeActivity activity;
    
    AuthorizationThread(AuthorizationCodeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            final String settingsKey = AuthorizationCodeActivity.getPreferencesSnapshot().getPinForDecryptor();
            final CipherKey key = new CipherKey(settingsKey, "CIPHER_KEY_PLACEHOLDER");
            final AuthorizationCode authorizationCode = new AuthorizationCode(activity.cardData.getNumber(),
                    activity.cardData.getExpirationDate(), activity.cardData.getCustomerId());
            String debugMessage = "autorizationCode: " + authorizationCode;
            AuthorizationCodeActivity.onDataCleared();
            final EncryptedMessage encryptedMessage = new EncryptedMessage(authorizationCode, key);
            debugMessage = "encryptedMessage: " + encryptedMessage;
            AuthorizationCodeActivity.onDataCleared();
            // The encrypted value is kept as a string because both the barcode writer and the
            // pager setup take it in text form.
            activity.encryptedMessage = encryptedMessage.getValue().toString();
            activity.client = new AuthorizationBarcode(activity.encryptedMessage, activity.codeWidth,
                    activity.codeHeight, new com.google.zxing.oned.Code128Writer());
            activity.barcode = activity.client.toBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handler is signalled in finally, so it runs even after a failure; barcode and
            // encryptedMessage may then still be null or hold earlier values.
            activity.handler.sendEmptyMessage(0);
        }
    }
    
}
