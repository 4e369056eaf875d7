/*
 * Shows the pending-validation card and hands it to ValidateClickListener. That listener reads the
 * validateButton field to disable the button during validation and passes it to the closing
 * OpenActivitySequence.
 */
package ch.galbevel.schild.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ch.galbevel.schild.R;

public final class PendingValidationFragment extends Fragment {
    Button validateButton;

    public PendingValidationFragment() {
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.credit_pending_validation_layout, container, false);

        validateButton = (Button) view.findViewById(R.id.validate);

        view.findViewById(R.id.validate).setOnClickListener(new ValidateClickListener(this));

        return view;
    }
}
