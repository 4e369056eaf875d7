/*
 * Fills the info window of the transaction map from transaction_bubble. It shows the venue name,
 * address, info line and card text held on TransactionMapActivity, plus an icon chosen from the
 * transaction type and return code. The marker argument is not read, so every marker shows the
 * same transaction data.
 */
package ch.galbevel.schild.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.Transaction;

public final class TransactionInfoAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
    
    final TransactionMapActivity activity;
    
    LayoutInflater inflater = null;
    
    TransactionInfoAdapter(TransactionMapActivity activity, final LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }
    
    @Override
    public final View getInfoContents(final com.google.android.gms.maps.model.Marker marker) {
        final View view = inflater.inflate(R.layout.transaction_bubble, null);
        ((TextView) view.findViewById(R.id.tName)).setText(activity.venueName);
        ((TextView) view.findViewById(R.id.tAddress)).setText(activity.address);
        ((TextView) view.findViewById(R.id.tInfo)).setText(activity.info);
        ((TextView) view.findViewById(R.id.tCard)).setText(activity.card);
        final ImageView transactionIcon = (ImageView) view.findViewById(R.id.tImage);
        // The icon is chosen from both type and return code and set as the view's background, not
        // as its image source.
        transactionIcon.setBackgroundResource(Transaction.getTransactionIcon(activity.type, activity.returnCode));
        return view;
    }
    
    @Override
    public final View getInfoWindow(final com.google.android.gms.maps.model.Marker marker) {
        // Returning null makes the map use its default window frame around the view from
        // getInfoContents.
        return null;
    }
    
}
