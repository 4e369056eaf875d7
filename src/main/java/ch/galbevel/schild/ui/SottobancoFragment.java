/*
 * Inflates the sottobanco activation card and keeps its activate button in a field, because
 * SottobancoActivateListener disables that button and passes it to the sequence that opens Rights.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ch.galbevel.schild.R;

public final class SottobancoFragment extends Fragment {
    Button activateButton;

    public SottobancoFragment() {
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.credit_activation_sottobanco_layout, container, false);

        activateButton = (Button) view.findViewById(R.id.activate);

        view.findViewById(R.id.activate).setOnClickListener(new SottobancoActivateListener(this));

        return view;
    }
}
