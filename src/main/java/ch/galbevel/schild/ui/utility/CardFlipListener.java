package ch.galbevel.schild.ui.utility;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import ch.galbevel.schild.R;

/**
 * Listener for card flip animation.
 */
public final class CardFlipListener extends com.a.a.c {
   private FragmentManager fragmentManager;
   private Fragment fragment;
   private View cardView;
   private com.a.a.c nextListener;


   public CardFlipListener(final FragmentManager fragmentManager, final Fragment fragment,
         final View cardView, final com.a.a.c nextListener) {
      this.fragmentManager = fragmentManager;
      this.fragment = fragment;
      this.cardView = cardView;
      this.nextListener = nextListener;
   }


   @Override
   public final void a(final com.a.a.a animation) {
      final FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.cardLayout, this.fragment);
      fragmentTransaction.commit();

      // Define the animation for the second half of the rotation
      final com.a.a.d secondHalfAnimationSet = new com.a.a.d();
      secondHalfAnimationSet.a(
            com.a.a.q.a(this.cardView, "rotationY", new float[] { 90f, 270f }).a(0L),
            com.a.a.q.a(this.cardView, "rotationY", new float[] { 270f, 360f }).a(250L));
      secondHalfAnimationSet.a();
      secondHalfAnimationSet.b(this);
      if (this.nextListener != null) {
         secondHalfAnimationSet.a(this.nextListener);
      }
   }
}
