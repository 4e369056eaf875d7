/*
 * Displays an authorization code taken from the arguments as grouped characters, shows the current
 * month and year as the expiration text, and shows the bitmap passed under image.
 */
package ch.galbevel.schild.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.galbevel.schild.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class AuthorizationCodeFragment extends Fragment {

    @SuppressLint("SimpleDateFormat")
    @Override
    public final View onCreateView(LayoutInflater inflater,
           ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.authorization_code_layout, container, false);

        Bitmap bitmap = (Bitmap)getArguments().getParcelable("image");
        String number = getArguments().getString("number");
        // Splits the number into groups of 7, 4, 4 and 4 characters, so 1234567890123456789
        // becomes 1234567 8901 2345 6789. The number needs at least 19 characters or substring
        // throws, and characters past the 19th are dropped.
        String editedNumber = new StringBuilder(String.valueOf(number.substring(0, 7))).append(" ").append(number.substring(7, 11)).append(" ").append(number.substring(11, 15)).append(" ").append(number.substring(15, 19)).toString();

        TextView codeView = (TextView)rootView.findViewById(R.id.authorizationCodeText);
        codeView.setText(editedNumber);

        Date date = Calendar.getInstance().getTime();
        // Gives the month and year of the current time, two-digit month first. It is built with
        // the default locale, which is what the lint suppression covers.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yyyy");
        String expirationDate = dateFormat.format(date);

        TextView expirationDateView = (TextView)rootView.findViewById(R.id.expirationDateText);
        expirationDateView.setText(expirationDate);

        ((ImageView)rootView.findViewById(R.id.barCodeImage)).setImageBitmap(bitmap);

        return rootView;
    }
}
