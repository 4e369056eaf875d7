/*
 * Shows a personalized debit card and, on creation, opens PersonalizedDebitDialogFragment for its
 * account. If no personalization data is held yet, a PersonalizationSequence runs first and chains
 * the dialog-opening sequence as its next step; otherwise the dialog opens at once. Tapping the
 * card flips its container and then opens AccountActivity through StartActivityAnimatorListener,
 * while the busy flag, cleared later by RestoreCardAnimatorListener, blocks a second flip.
 * GiveCardClickListener reads the package-private fields directly.
 */
package ch.galbevel.schild.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ch.galbevel.schild.R;
import ch.galbevel.schild.action.OpenDialogFragmentSequence;
import ch.galbevel.schild.action.PersonalizationSequence;
import ch.galbevel.schild.action.Sequence;
import ch.galbevel.schild.activity.AccountActivity;
import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.MessageData;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class DebitCardFragment extends Fragment implements View.OnClickListener {

	/**
	 * The container the fragment sits in, not the inflated root; the flip rotates this whole
	 * container and its id is handed to AccountActivity.
	 */
	ViewGroup cardLayout;
	String accountReference;
	/**
	 * True from the start of a flip until RestoreCardAnimatorListener resets it after the activity
	 * is launched.
	 */
	boolean busy = false;
	Button giveCardButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.active_debit_layout, container, false);

		this.cardLayout = container;
		final Bundle args = getArguments();
		// The arguments are expected to carry account_reference, as AccountFragmentFactory sets
		// them.
		this.accountReference = args.getString("account_reference");

		this.giveCardButton = (Button) root.findViewById(R.id.giveCard);
		this.giveCardButton.setOnClickListener(new GiveCardClickListener(this));

		root.setOnClickListener(this);
		MessageData msgData = GenericActivity.getPersonalization(this.accountReference);

		final String msg = "personalization " + msgData;
		GenericActivity.onDataCleared();

		final FragmentManager fm = getActivity().getSupportFragmentManager();
		DialogFragment dialog = new PersonalizedDebitDialogFragment();

		Bundle dialogArgs = new Bundle();
		dialogArgs.putString("account_reference", this.accountReference);
		dialog.setArguments(dialogArgs);

		Sequence seq = new OpenDialogFragmentSequence(this.getActivity(), this.getActivity(), fm, dialog);

		// With no stored personalization, it is fetched first, so the dialog, which reads it, has
		// data to show.
		if (msgData == null) {
			Sequence pers = new PersonalizationSequence(this.getActivity(), getActivity(), this.accountReference);
			pers.setNext(seq);
			pers.execute();
		} else {
			seq.execute();
		}

		return root;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(this.getActivity(), AccountActivity.class);
		intent.putExtra("account_reference", this.accountReference);
		intent.putExtra("cardLayout", this.cardLayout.getId());

		AnimatorSet set = new AnimatorSet();
		set.addListener(new StartActivityAnimatorListener(this, intent));

		// The flip runs in three steps: it turns edge-on in 100 ms, jumps from 90 to 270 degrees
		// in zero time to skip the mirrored range, then finishes at 360, about 200 ms in total.
		ObjectAnimator animation1 = ObjectAnimator.ofFloat(this.cardLayout, "rotationY", 0.f, 90.f);
		animation1.setDuration(100);

		ObjectAnimator animation2 = ObjectAnimator.ofFloat(this.cardLayout, "rotationY", 90.f, 270.f);
		animation2.setDuration(0);

		ObjectAnimator animation3 = ObjectAnimator.ofFloat(this.cardLayout, "rotationY", 270.f, 360.f);
		animation3.setDuration(100);

		set.playSequentially(animation1, animation2, animation3);

		// The animator set is built on every tap but only started when no flip is in progress.
		if (!this.busy) {
			this.busy = true;
			set.start();
		}
	}
}
