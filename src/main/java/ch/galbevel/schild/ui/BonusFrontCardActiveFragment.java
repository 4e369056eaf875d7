/*
 * Fragment showing the front of an activated card. It takes a bitmap and the holder's first and
 * last name from its arguments, puts the image in an image view and shows the name below it. A
 * missing name is shown as empty text, but arguments and the "image" entry are required.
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
 * Diese View repräsentiert die Vorderseite der aktivierten Bonuskarte mit dem Namen des Inhabers.
 */
public final class BonusFrontCardActiveFragment extends Fragment {

	public BonusFrontCardActiveFragment() {
		// Leerer Konstruktor
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.bonus_front_card_active, container, false);
		
		Bitmap bitmap = (Bitmap) this.getArguments().getParcelable("image");
		// The target size equals the source's own width and height, without filtering, so the
		// displayed size stays the same as the argument bitmap.
		Bitmap bonusCardLarge = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
		
		String firstLastName = this.getArguments().getString("firstLastName");
		// A missing name becomes the empty string, so the text view shows nothing instead of
		// failing.
		if (firstLastName == null) {
			firstLastName = "";
		}
		
		ImageView cardImageView = (ImageView) contentView.findViewById(R.id.cardImage);
		cardImageView.setImageBitmap(bonusCardLarge);		

		TextView firstLastNameView = (TextView) contentView.findViewById(R.id.firstLastNameView);
		firstLastNameView.setText(firstLastName);		
		
		return contentView;		
		
	}
}
