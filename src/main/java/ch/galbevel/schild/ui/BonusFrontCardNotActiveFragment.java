/*
 * Fragment showing the front of a card that is not yet activated, with an activate button. The
 * host activity must implement BonusFrontCardStatusListener; onAttach stores it, onCreateView
 * reports status 0, and onDetach clears it. Tapping the button hands control to
 * FlipCardClickListener, which needs this fragment and the container to start the flip. The
 * listener and EnableActivateButtonTask reach the button through the shared package-private field.
 */
package ch.galbevel.schild.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import ch.galbevel.schild.R;

/**
 * Diese View repräsentiert die Vorderseite der noch nicht aktivierten Bonuskarte.
 */
public final class BonusFrontCardNotActiveFragment extends Fragment {

	public BonusFrontCardNotActiveFragment() {
		// Leerer Konstruktor
	}
	
	/**
	 * Package-private so FlipCardClickListener and EnableActivateButtonTask can disable and
	 * re-enable it.
	 */
	Button activateButton;
	
	/**
	 * Only valid between onAttach and onDetach.
	 */
	private BonusFrontCardStatusListener statusListener;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host that does not implement the interface fails with a ClassCastException during
		// attach.
		if (activity instanceof BonusFrontCardStatusListener) {
			statusListener = (BonusFrontCardStatusListener) activity;			
		} else {
			throw new ClassCastException(activity.toString() + " must implements BonusFrontCardNotActiveFragment.UpdateStatusListener");
		}
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.bonus_front_card_not_active, container, false);

		Bitmap bitmap = (Bitmap) this.getArguments().getParcelable("image");
		// Scaled to its own width and height without filtering, so the size shown matches the
		// argument bitmap.
		Bitmap bonusCardLarge = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
		
		ImageView cardImageView = (ImageView) contentView.findViewById(R.id.cardImage);
		cardImageView.setImageBitmap(bonusCardLarge);
		
		activateButton = (Button) contentView.findViewById(R.id.activate);
		// The container is passed rather than this view because the click listener looks up the
		// card layout inside the container.
		activateButton.setOnClickListener(new FlipCardClickListener(this, container));
		
		// Status-Weiterleitung aktualisieren
		statusListener.onStatusChanged(0);
		
		return contentView;			
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		// Cleared so the detached fragment no longer references the activity.
		statusListener = null;
	}
}
