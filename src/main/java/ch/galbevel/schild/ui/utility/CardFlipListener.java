/*
 * Finishes a card flip. When the first half of a rotation ends, it swaps the fragment shown in the
 * card layout and plays the second half on the same view. It then hands the end of the flip to an
 * optional follow-up listener. It must be attached to an animation that leaves the card edge-on at
 * 90 degrees, because the second half starts there.
 */
package ch.galbevel.schild.ui.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import ch.galbevel.schild.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Listener for card flip animation.
 */
public final class CardFlipListener extends AnimatorListenerAdapter {
   private FragmentManager fragmentManager;
   private Fragment fragment;
   private View cardView;
   private AnimatorListenerAdapter nextListener;


   public CardFlipListener(final FragmentManager fragmentManager, final Fragment fragment,
         final View cardView, final AnimatorListenerAdapter nextListener) {
      this.fragmentManager = fragmentManager;
      this.fragment = fragment;
      this.cardView = cardView;
      this.nextListener = nextListener;
   }


   @Override
   public final void onAnimationEnd(final Animator animation) {
      final FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
      // The swap happens while the card is edge-on, so the change of content is not seen; commit()
      // only schedules it on the main thread.
      fragmentTransaction.replace(R.id.cardLayout, this.fragment);
      fragmentTransaction.commit();

      // Define the animation for the second half of the rotation
      final AnimatorSet secondHalfAnimationSet = new AnimatorSet();
      // The zero-length jump from 90 to 270 degrees keeps the card edge-on but turns its new face
      // toward the viewer, so the 270 to 360 part over 250 ms shows the content unmirrored.
      secondHalfAnimationSet.playSequentially(
            ObjectAnimator.ofFloat(this.cardView, "rotationY", new float[] { 90f, 270f }).setDuration(0L),
            ObjectAnimator.ofFloat(this.cardView, "rotationY", new float[] { 270f, 360f }).setDuration(250L));
      secondHalfAnimationSet.start();
      secondHalfAnimationSet.removeListener(this);
      if (this.nextListener != null) {
         secondHalfAnimationSet.addListener(this.nextListener);
      }
   }
}
