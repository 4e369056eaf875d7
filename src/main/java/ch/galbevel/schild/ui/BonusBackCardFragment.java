/*
 * Fragment showing the back of the card: a bitmap and a card number, both read from its arguments,
 * are placed into image and text views. It must be given arguments containing "image" and
 * "cardNumber" before its view is created.
 */
package ch.galbevel.schild.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.galbevel.schild.R;

/**
 * Diese View repräsentiert die Rückseite der Bonuskarte mit Strichcode und Kartennummer.
 */
public final class BonusBackCardFragment extends Fragment {

	public BonusBackCardFragment() {
		// Leerer Konstruktor
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.bonus_back_card_layout, container, false);
		
		// Arguments must be set before display; the "image" entry is cast directly to a Bitmap.
		Bitmap bitmap = (Bitmap) this.getArguments().getParcelable("image");
		// A missing number yields null, which the text view shows as empty.
		String cardNumber = this.getArguments().getString("cardNumber");		
		
		ImageView barCodeView = (ImageView) contentView.findViewById(R.id.barCodeView);
		barCodeView.setImageBitmap(bitmap);
		
		TextView cardNumberView = (TextView) contentView.findViewById(R.id.cardNumberView);
		cardNumberView.setText(cardNumber);
			
		return contentView;		
		
	}
}
