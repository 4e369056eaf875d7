package ch.galbevel.schild.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.CardFlipListener;
import com.galbevel.holder.d;
import com.galbevel.holder.q;

final class FlipCardClickListener implements View.OnClickListener {

    FlipCardClickListener(BonusFrontCardNotActiveFragment passed1, ViewGroup passed2) {
            super();
            fragment = passed1;
            container = passed2;
    }

    @Override
    public final void onClick(View v) {
            // Disabled here and re-enabled 500 ms later, so taps in between start no second flip.
            fragment.activateButton.setEnabled(false);
            
            // The card layout is looked up in the container, not inside the fragment's own view.
            View view = container.findViewById(R.id.cardLayout);
            
            d willFlip = new d();
            CardFlipListener listener = new CardFlipListener(
                            fragment.getFragmentManager(), 
                            new BonusActivationByNumberFragment(), 
                            view, 
                            null
            );
            willFlip.a(listener);
            q objectAnimatorLeft = q.a(view, "rotationY", new float[]{0.0F, 90.0F}).a(250L);
            willFlip.a(objectAnimatorLeft);
            willFlip.a();
            
            Handler handler = new Handler();
            handler.postDelayed(new EnableActivateButtonTask(this), 500L);
    }

    final BonusFrontCardNotActiveFragment fragment;    
    private final ViewGroup container;
}
