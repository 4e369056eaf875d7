/*
 * Dialog fragment that shows the personalization message of one account: sender mobile number,
 * text and picture, read through GenericActivity for the account_reference argument. It has no
 * title and a transparent window, and it applies the DialogAnimation window animation when
 * started.
 */
package ch.galbevel.schild.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.MessageData;

public final class PersonalizedDebitDialogFragment extends DialogFragment {
	
	private TextView senderNumberView;
	private TextView messageView;
	private ImageView pictureView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
Bundle savedInstanceState) {
		// The window background is cleared so only the inflated layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View root = inflater.inflate(R.layout.personalized_debit_dialog_layout, container, false);
		
		Bundle args = getArguments();
		final String accountReference = args.getString("account_reference");
		
		senderNumberView = (TextView) root.findViewById(R.id.senderNumber);
		messageView = (TextView) root.findViewById(R.id.messageText);
		pictureView = (ImageView) root.findViewById(R.id.messagePicture);
		
		// Personalization data must already exist for this account, which DebitCardFragment
		// ensures by running PersonalizationSequence before opening this dialog; a null result
		// would throw on the next line.
		MessageData msgData = GenericActivity.getPersonalization(accountReference);
		String senderNumber = msgData.getSenderMobileNumber();
		String messageText = msgData.getMessageText();
		// GenericActivity turns the stored picture into a Bitmap before the views are filled.
		Bitmap messagePicture = GenericActivity.decodeBitmap(msgData.getMessagePicture());
		GenericActivity.onDataCleared();
		senderNumberView.setText(senderNumber);
		senderNumberView.setClickable(true);
		// Makes the sender number a tappable phone link; setClickable alone does not create the
		// link.
		Linkify.addLinks(senderNumberView, Linkify.PHONE_NUMBERS);
        messageView.setText(messageText);
        pictureView.setImageBitmap(messagePicture);

		return root;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// getDialog is null when the fragment is shown embedded rather than as a dialog, so the
		// window is only touched when a dialog exists.
		if (getDialog() != null) {
			getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
		}
	}
}
