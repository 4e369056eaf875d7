/*
 * Shows the customer's accounts in a plain list and a drag-and-drop list, switched between active
 * and inactive accounts by a segmented radio group. A change of segment rebuilds both lists'
 * adapters from the chosen accounts, while a new intent refreshes only the plain list. The drag
 * callbacks hide the dragged row and restore it afterwards, and onChanged forwards each moved
 * range to the modify adapter. The shared state is accountList and availableSelected;
 * modifiableAdapter is first assigned when a segment is checked.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.DragNDropListView;
import ch.galbevel.schild.ui.SegmentedRadioGroup;
import ch.galbevel.schild.ui.DragListener;
import ch.galbevel.schild.ui.DropPositionListener;
import ch.galbevel.schild.ui.AccountListCallback;
import ch.galbevel.schild.ui.utility.CardListAdapter;
import ch.galbevel.schild.ui.utility.CardModifyAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManageAccountActivity extends GenericActivity implements RadioGroup.OnCheckedChangeListener, DragListener, DropPositionListener, AccountListCallback{
	
	SegmentedRadioGroup	availabilityGroup;
	
	ListView normalList;
	DragNDropListView modifiableList;
	
	Button modifyButton;
	
	List accountList = new ArrayList();
	
	CardModifyAdapter modifiableAdapter;
	
	/**
	 * Tracks which segment is checked, so that onNewIntent reloads active or inactive accounts to
	 * match it.
	 */
	boolean availableSelected = true;
	/**
	 * When true, the unavailable segment shows an empty list instead of the inactive accounts.
	 */
	boolean emptyOnUnavailable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.manage_account_layout);

		availabilityGroup = (SegmentedRadioGroup)findViewById(R.id.availability);
		availabilityGroup.setOnCheckedChangeListener(this);
		
		// The initial list is the active accounts, which matches the default of availableSelected
		// being true.
		accountList = getActiveAccounts();

		normalList = (ListView)findViewById(R.id.listViewNormal);
		normalList.setAdapter(new CardListAdapter(this, this, accountList));
		
		modifiableList = (DragNDropListView)findViewById(R.id.listViewModifiable);
		
		modifyButton = (Button)findViewById(R.id.modify);
		modifyButton.setOnClickListener(modifyClickListener);

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		setupTabs(2);
	}
	
	@Override
	protected void onNewIntent (Intent intent) {
		super.onNewIntent(intent);

		// Only the plain list is refreshed here; the drag-and-drop list keeps its current adapter.
		if (availableSelected) {
			normalList.setAdapter(new CardListAdapter(this, this, getActiveAccounts()));
		} else {
			normalList.setAdapter(new CardListAdapter(this, this, getInactiveAccounts()));
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// REORDER_TO_FRONT brings an existing wallet instance forward instead of stacking a new
		// one.
		Intent intent = new Intent(this, WalletAdaptableFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.available) {
			availableSelected = true;
			accountList = getActiveAccounts();
			modifyButton.setEnabled(true);
		} else if (checkedId == R.id.notAvailable) {
			availableSelected = false;
			if (emptyOnUnavailable) {
				accountList = new ArrayList();
			} else {
				accountList = getInactiveAccounts();
			}
			// Inactive accounts cannot be modified, so the modify button is disabled for that
			// segment.
			modifyButton.setEnabled(false);
		}
		normalList.setAdapter(new CardListAdapter(this, this, accountList));
		
		// Both adapters are built from the same accountList reference chosen above.
		modifiableAdapter = new CardModifyAdapter(this, accountList);
		modifiableList.setAdapter(modifiableAdapter);
	}
	
	@Override
	public final void onChanged(int start, int end) {
		modifiableAdapter.onChanged(start, end);
		// The views are invalidated so that rows between start and end redraw in their new order.
		modifiableList.invalidateViews();
	}
	
	@Override
	public void onStartDrag(View view) {
		view.setVisibility(View.INVISIBLE);
		view.setBackgroundColor(0xEEE0E0E0);
	}
	
	@Override
	public void onStopDrag(View view) {
		try {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundColor(0xFFFFFFFF);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set when the instance is created, before onCreate runs, so the listener exists when the
	 * modify button is wired.
	 */
	View.OnClickListener modifyClickListener = new ModifyToggleClickListener(this);

}
