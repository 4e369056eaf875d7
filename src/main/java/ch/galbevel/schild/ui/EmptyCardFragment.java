/*
 * Inflates the empty card layout into the given container without attaching it, so the fragment
 * manager does the attach. It keeps no state and wires no listeners.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.galbevel.schild.R;

public final class EmptyCardFragment extends Fragment {

    public EmptyCardFragment() {
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.empty_card_layout, container, false);
    }

}
