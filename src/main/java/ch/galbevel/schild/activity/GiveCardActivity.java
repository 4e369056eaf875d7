/*
 * Lets the user give a card to another person by phone number, with an optional message text and
 * picture. The number goes into four chained input slots of 2, 3, 2 and 2 digits, and those slots
 * can be filled from a picked contact. onCreate wires each slot to hand focus forward to the next
 * one and wires backspace to step back to the previous one. Pressing donate runs a chain of
 * sequences: a self-gift check, giving the card, a success dialog, saving customer data, closing
 * this screen and reopening the wallet. The contact picker (request code 3), a captured photo (2)
 * and a crop or pick (4) all return through onActivityResult, and pictures pass through one
 * temporary file on external storage.
 */
package ch.galbevel.schild.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.CloseActivitySequence;
import ch.galbevel.schild.action.EmptySequence;
import ch.galbevel.schild.action.GiveCardSequence;
import ch.galbevel.schild.action.IdentityInformationSequence;
import ch.galbevel.schild.action.OpenActivitySequence;
import ch.galbevel.schild.action.OpenDialogSequence;
import ch.galbevel.schild.action.SaveCustomerAndAccountsSequence;
import ch.galbevel.schild.action.SelfGiftCheckSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.ui.DigitWatcher;
import ch.galbevel.schild.ui.InputRouter;
import ch.galbevel.schild.ui.MessageDialog;
import ch.galbevel.schild.ui.TestEditText;
import ch.galbevel.schild.ui.utility.BackspaceKeyListener;
import ch.galbevel.schild.ui.utility.ClickGuard;
import ch.galbevel.schild.ui.utility.DisableButtonAction;
import ch.galbevel.schild.ui.utility.EditFocusAction;
import ch.galbevel.schild.ui.utility.EditResetAction;
import ch.galbevel.schild.ui.utility.ExactLengthValidator;
import ch.galbevel.schild.ui.utility.FocusingEnabler;
import ch.galbevel.schild.ui.utility.PhoneNumberInputFilter;
import ch.galbevel.schild.ui.utility.PhoneNumberNormalizer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GiveCardActivity extends GenericActivity  {
	/**
	 * The four slots of the recipient number; a picked contact number fills them with its digits
	 * 0-1, 2-4, 5-6 and 7-8.
	 */
	TestEditText firstNumberField, secondNumberField, thirdNumberField, fourthNumberField;
	EditText messageEditText;
	ImageView messageImage;
	Button cancelDialogButton, takePhotoButton, openGalleryButton, removeImageButton;
	Sequence giveCardSequence;
	Dialog dialog;

	private MessageDialog alertDialog;
	private Button donateButton;
	/**
	 * Name of the single file under the external storage root that camera, gallery and crop
	 * results are written to and read back from.
	 */
	private String tempPhotoName = "tempPhoto.png";

	/**
	 * Pairs an exact-length check of maxLength with an EditFocusAction from source to target; used
	 * with lengths 3 and 2 for the second and third slots.
	 */
	private static InputRouter createSlotController(EditText source, EditText target, int maxLength, Activity activity){
		return new InputRouter(new ExactLengthValidator(maxLength), new EditFocusAction(source, target, activity));
	}

	/**
	 * Pairs an exact-length check of 1 with an EditResetAction from source back to target, the
	 * previous slot; each later slot gets one as its second router.
	 */
	private static InputRouter createDefaultSlotController(EditText source, EditText target, Activity activity){
		return new InputRouter(new ExactLengthValidator(1), new EditResetAction(source, target, activity));
	}


	/**
	 * Returns the temporary photo file when external storage is mounted, else null. createNewFile
	 * only makes sure the file exists, and a failure there is just logged, so the File is returned
	 * anyway. Every call builds the same path, so camera, gallery, crop and display all share one
	 * file.
	 */
	final File getTempPhotoFile() {
		boolean storageVal = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File storageFile = null;

		if (storageVal) {
			storageFile = new File(Environment.getExternalStorageDirectory(), tempPhotoName);
			try {
				storageFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return storageFile;
	}

	// Picks an image with the given action and crops it into the temporary photo file
	static void startImageChooser(GiveCardActivity activity, String action) {
		File photo = activity.getTempPhotoFile();
		// Without mounted storage there is no file to crop into: only a toast is shown, and the
		// picture can be tapped again.
		if (photo == null) {
			Toast.makeText(activity, activity.getString(R.string.errorTitle), Toast.LENGTH_LONG).show();
			activity.messageImage.setClickable(true);
			return;
		}
		// Request code 4 routes the result to the crop branch of onActivityResult; with
		// return-data false, the image is asked for in the EXTRA_OUTPUT file rather than in the
		// result Intent.
		try {
			Intent intent = new Intent(action, null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			activity.startActivityForResult(intent, 4);
		} catch ( ActivityNotFoundException e ) {
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.errorTitle), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs a CardImageScaleTask on the given file.
	 */
	private void showPicture(File picture) {
		new CardImageScaleTask(this, picture).execute(picture);
	}

	final void scheduleKeyboardToggle() {

		// Handler() binds to the looper of the calling thread; the callers here run in
		// onActivityResult on the main thread, so KeyboardToggleRunnable runs there 550 ms later
		// rather than at once.
		new Handler().postDelayed(new KeyboardToggleRunnable(this), 550);
	}

	/**
	 * Uri form of the same temporary file that getTempPhotoFile returns.
	 */
	static Uri getTempPhotoUri(GiveCardActivity activity) {
		return Uri.fromFile(activity.getTempPhotoFile());
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-enabled for every returning result, cancelled ones included, so the picture can be
		// tapped again after any picker or crop screen.
		messageImage.setClickable(true);
		// Code 2: a captured photo sits in the temporary file. It is sent to the first activity
		// that answers the crop action, which reads and writes that same file, and the result
		// comes back under code 4.
		if ((requestCode==2) && (resultCode==RESULT_OK)){

			try {
				Intent cropIntent = new Intent("com.android.camera.action.CROP");        
				cropIntent.setType("image/*");             
				List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropIntent, 0);             
				int size = list.size();       
				// When no activity handles the crop action, only a toast is shown and the photo
				// stays uncropped in the temporary file.
				if (size == 0) {            
					Toast.makeText(this, getString(R.string.errorTitle), Toast.LENGTH_SHORT).show();      
				} else {             
					int tamanoFiles = list.size();             
					Uri uri = Uri.fromFile(getTempPhotoFile());            
					cropIntent.setData(uri);            
					cropIntent.putExtra("scale",true);            
					cropIntent.putExtra("crop", "true");            
					cropIntent.putExtra("return-data", false);            
					cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempPhotoFile()));            
					Intent i = new Intent(cropIntent);             
					ResolveInfo res = list.get(0);                 
					i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));            
					startActivityForResult(i, 4);            
				}      
			} catch ( ActivityNotFoundException e ) {
				e.printStackTrace();        
				Toast.makeText(this, getString(R.string.errorTitle), Toast.LENGTH_LONG).show();    
			}
		} else if ((requestCode==4) && (resultCode==RESULT_OK)){
			if(data == null){
				Toast.makeText(this, "NO PHOTO", Toast.LENGTH_SHORT).show();
			}else{
				if(data.getExtras()!= null){
					File imageFile = getTempPhotoFile();
					// Without a data Uri the image was written to the temporary file.
					if(data.getAction() != null || data.getData() == null){
						showPicture(imageFile);	
					} else {
						showPicture(new File(data.getData().getPath()));
					}
				} else {
					String action = "getAction: " + data.getAction();
					String uri = "getData: " + data.getData();
					Uri dataUri = data.getData();
					try {
						Intent cropIntent = new Intent("com.android.camera.action.CROP");        
						cropIntent.setType("image/*");             
						List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropIntent, 0);             
						int size = list.size();       
						if (size == 0) {            
							Toast.makeText(this, getString(R.string.errorTitle), Toast.LENGTH_SHORT).show();      
						} else {
							cropIntent.setData(dataUri);            
							cropIntent.putExtra("scale",true);            
							cropIntent.putExtra("crop", "true");            
							cropIntent.putExtra("return-data", false);            
							cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempPhotoFile()));            
							Intent i = new Intent(cropIntent);             
							ResolveInfo res = list.get(0);                 
							i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));            
							startActivityForResult(i, 4);      
						}      
					} catch ( ActivityNotFoundException e ) {
						e.printStackTrace();        
						Toast.makeText(this, getString(R.string.errorTitle), Toast.LENGTH_LONG).show();    
					}
				}
			}
		} else if((requestCode==3) && (resultCode==RESULT_OK)){
			Cursor cursor = null;
			String phoneNumber = "";
			List<String> allNumbers = new ArrayList<String>();
			int indexNumberField=0 ;

			try {
				// getData() holds the content Uri of the selected contact
				Uri uri = data.getData();
				// query the phone numbers of that contact
				String lastPathSegment = uri.getLastPathSegment();
				// The picked contact Uri's last path segment is used as the contact_id filter on
				// the phone data table, giving one row per stored number.
				cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, "contact_id=?",
						new String[]{lastPathSegment}, null); 
				// column index of the phone number
				indexNumberField = cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.DATA1);
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						phoneNumber = cursor.getString(indexNumberField);
						allNumbers.add(phoneNumber);
						cursor.moveToNext();
					}
				}


			} catch (Exception e){

			} finally {
				if(cursor!=null){
					cursor.close();
				}

				// The dialog is built even for zero or one number but only shown for two or more;
				// CardOptionClickListener receives the same items array that the dialog lists.
				final CharSequence[] items = allNumbers.toArray( new String[allNumbers.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.select));   
				builder.setItems(items, new CardOptionClickListener(this, items));
				AlertDialog alertSelector = builder.create();

				if(allNumbers.size()>1){
					alertSelector.show();
				} else {
					// With zero or one number, phoneNumber holds the last value read, or stays
					// empty when nothing was read.
					String inputNumber= phoneNumber.toString();
					String inputNumberNormalized = new PhoneNumberNormalizer(inputNumber).normalize();

					// Only a non-empty, all-digit normalized number is split: for example,
					// 791234567 fills the slots with 79, 123, 45 and 67. Anything else opens the
					// wrong-format dialog instead.
					if(inputNumberNormalized.compareTo("") != 0 && inputNumberNormalized.matches("^[0-9]+$")){
						firstNumberField.setText(inputNumberNormalized.substring(0, 2));
						secondNumberField.setText(inputNumberNormalized.substring(2, 5));
						thirdNumberField.setText(inputNumberNormalized.substring(5, 7));
						fourthNumberField.setText(inputNumberNormalized.substring(7, 9));
						scheduleKeyboardToggle();
					}else{
						alertDialog.show();
					}
				}
			}
		}else if((requestCode==3) && (resultCode!=RESULT_OK)){
			scheduleKeyboardToggle();
		} else {
			String message = "SONO TORNATO MA IL RESULT NON E' OK!!! " + "resultCode: " + resultCode;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, WalletAdaptableFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The result is set before super.onBackPressed finishes the activity, so a caller waiting
		// for a result receives RESULT_OK with this wallet Intent.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.give_card_layout);

		// Wrong-format dialog, shown when a picked contact number is not all digits after
		// normalization.
		alertDialog = new MessageDialog(getString(R.string.attention), this.getString(R.string.wrongNumberFormatMessage), new EmptySequence(this, this));

		firstNumberField = (TestEditText)findViewById(R.id.numberSlot2);
		secondNumberField = (TestEditText)findViewById(R.id.numberSlot3);
		thirdNumberField = (TestEditText)findViewById(R.id.numberSlot4);
		fourthNumberField = (TestEditText)findViewById(R.id.numberSlot5);

		messageEditText = (EditText)findViewById(R.id.messageText);
		messageImage = (ImageView)findViewById(R.id.messagePicture);
		donateButton = (Button)findViewById(R.id.donate);

		messageEditText.addTextChangedListener(new GiveCardLineLimitWatcher(this));
		messageEditText.setOnKeyListener(new GiveCardKeyListener(this));

		messageImage.setOnClickListener(new GiveCardImageDialogListener(this));

		// Requires the starting Intent to carry extras; account_reference is handed to
		// GiveCardSequence.
		String accountReference = getIntent().getExtras().getString("account_reference");
		// The user's own number from preferences, given to SelfGiftCheckSequence along with the
		// four slots.
		String phoneNumber = (String) getAllPreferences().get("mobileNumber");



		// Chain run on donate: self-gift check, give card, success dialog, then identity
		// information, saving customer and accounts, closing this activity and opening the wallet
		// with the close extra set.
		Sequence selfGiftCheck = new SelfGiftCheckSequence(this, this, phoneNumber, firstNumberField, secondNumberField, thirdNumberField, fourthNumberField);
		giveCardSequence = new GiveCardSequence(this, this, accountReference, firstNumberField, secondNumberField, thirdNumberField, fourthNumberField, messageEditText);
		selfGiftCheck.setNext(giveCardSequence);

		Sequence identityInfoSeq = new IdentityInformationSequence(this, this);

		// identityInfoSeq is handed to the dialog sequence's constructor instead of being linked
		// with setNext like the other steps.
		OpenDialogSequence openSucces = new OpenDialogSequence(this, this, getString(R.string.info), getString(R.string.giveCardOk), identityInfoSeq);
		giveCardSequence.setNext(openSucces);

		Sequence customerInfo = new SaveCustomerAndAccountsSequence(this, this);

		identityInfoSeq.setNext(customerInfo);

		Sequence closeGiveCardSeq = new CloseActivitySequence(this, this, this);
		customerInfo.setNext(closeGiveCardSeq);

		Intent intent =  new Intent(this, WalletAdaptableFragmentActivity.class);
		intent.putExtra("ch.galbevel.mobilewallet.activity.close", true);
		Sequence startWallet = new OpenActivitySequence(this, this, intent);
		closeGiveCardSeq.setNext(startWallet);

		// The ClickGuard sits between the button and the chain, which starts at selfGiftCheck
		// rather than at giveCardSequence.
		final ClickGuard clickGuard = new ClickGuard();
		clickGuard.setTarget(selfGiftCheck);
		donateButton.setOnClickListener(clickGuard);



		//INSTANZA LOGICA
		secondNumberField.setEnabled(false);
		// Only the first slot starts enabled, and the donate button starts disabled; the fourth
		// slot's router is what acts on the button later.
		thirdNumberField.setEnabled(false);
		fourthNumberField.setEnabled(false);
		donateButton.setEnabled(false);


		// The first slot uses PhoneNumberInputFilter as its check instead of a fixed length, then
		// hands focus to the second slot.
		InputRouter firstSlotController = new InputRouter(new PhoneNumberInputFilter(firstNumberField, this, this), new EditFocusAction(firstNumberField, secondNumberField, currentActivity));
		firstNumberField.addTextChangedListener(new DigitWatcher(firstSlotController, firstNumberField, secondNumberField));

		InputRouter secondSlotRouter = createSlotController(secondNumberField, thirdNumberField, 3, currentActivity);
		InputRouter secondSlotRouterDefault = createDefaultSlotController(secondNumberField, firstNumberField, currentActivity);
		// Each later slot gets a forward router (length 3 here, on to the third slot) and a
		// default router back to the previous slot; backspace is wired to the same backward
		// EditResetAction.
		secondNumberField.addTextChangedListener(new DigitWatcher(secondSlotRouter, secondSlotRouterDefault, secondNumberField, thirdNumberField, 4));
		secondNumberField.setOnKeyListener(new BackspaceKeyListener(this, secondNumberField, new EditResetAction(secondNumberField, firstNumberField, currentActivity)));

		InputRouter thirdSlotRouter = createSlotController(thirdNumberField, fourthNumberField, 2, currentActivity);
		InputRouter thirdSlotRouterDefault = createDefaultSlotController(thirdNumberField, secondNumberField, currentActivity);
		thirdNumberField.addTextChangedListener(new DigitWatcher(thirdSlotRouter, thirdSlotRouterDefault, thirdNumberField, fourthNumberField, 3));
		thirdNumberField.setOnKeyListener(new BackspaceKeyListener(this, thirdNumberField, new EditResetAction(thirdNumberField, secondNumberField, currentActivity)));

		// The fourth slot has no next slot: an exact two-digit check is paired with
		// FocusingEnabler on the donate button and message field, and the third argument,
		// DisableButtonAction, also acts on the donate button.
		InputRouter fourthSlotRouter = new InputRouter(new ExactLengthValidator(2), new FocusingEnabler(donateButton, messageEditText), new DisableButtonAction(donateButton));
		InputRouter fourthSlotRouterDefault = createDefaultSlotController(fourthNumberField, thirdNumberField, currentActivity);
		fourthNumberField.addTextChangedListener(new DigitWatcher(fourthSlotRouter, fourthSlotRouterDefault));
		fourthNumberField.setOnKeyListener(new BackspaceKeyListener(this, fourthNumberField, new EditResetAction(fourthNumberField, thirdNumberField, currentActivity)));

		Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Started last, so every slot and the alert dialog exist before the code-3 result fills
		// them; the contact picker therefore opens as soon as the screen is created.
		startActivityForResult(pickContactIntent, 3);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The same enter/exit animation pair is applied on pause and on start.
		overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);
	}

	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(R.anim.entra_sopra, R.anim.esci_sopra);
	}
}
