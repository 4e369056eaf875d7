/*
 * Opens a map for one transaction: the intent extras are copied into package fields, the map gets
 * TransactionInfoAdapter for its info windows, and TransactionPlaceTask geocodes the address and
 * places the marker. The tab index 2 matches the wallet screen.
 */
package ch.galbevel.schild.activity;

import android.os.Bundle;

import ch.galbevel.schild.R;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.SupportMapFragment;

/**
 * Map with the place of one transaction; its marker's info window shows the transaction.
 */
public class TransactionMapActivity extends GenericActivity {
	
	/**
	 * Filled from the intent extras; a missing extra leaves null. venueName becomes the marker
	 * title.
	 */
	String venueName;
	String address;
	String info;
	String card;
	String type;
	String returnCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.entra_destra, R.anim.esci_sinistra);
		setContentView(R.layout.map_layout);
		
		venueName = getIntent().getStringExtra("name");
		address = getIntent().getStringExtra("address");
		info = getIntent().getStringExtra("info");
		card = getIntent().getStringExtra("card");
		type = getIntent().getStringExtra("type");
		returnCode = getIntent().getStringExtra("returnCode");
		
		// The fragment in map_layout must be the android-maps-extensions SupportMapFragment, or
		// the cast fails.
		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getExtendedMap();
		// The adapter is set before the task adds the marker, so the window the task opens already
		// uses it.
		map.setInfoWindowAdapter(new TransactionInfoAdapter(this, getLayoutInflater()));
		
		new TransactionPlaceTask(this, map).execute(address);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// This is the reverse of the slide used in onCreate.
		this.overridePendingTransition(R.anim.entra_sinistra, R.anim.esci_destra);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		setupTabs(2);
	}
}
