/*
 * Shows the summary lines of one bonus voucher as rows of description, type and number. The
 * voucher is chosen by the position extra, default 0, from the inherited getBonusVouchers list.
 * Rows one to five are always filled and a sixth only when present, and back returns to
 * BonusActivity.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.BonusInfo;
import ch.galbevel.schild.ui.utility.BonusVoucher;

import java.util.List;

public class InvoiceActivity extends GenericActivity {
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen first; BonusActivity is then started with
		// REORDER_TO_FRONT, which brings an existing instance in the task forward instead of
		// stacking a new one.
		super.onBackPressed();

		Intent intent = new Intent(this, BonusActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invoice_layout);
		// Entry slides in from the right here; onPause plays the mirrored pair.
		overridePendingTransition(R.anim.entra_destra, R.anim.esci_sinistra);
		bonusTabSelected = true;

		Bundle extras = getIntent().getExtras();
		// Needs extras on the starting Intent; a missing position falls back to the first voucher.
		int position = extras.getInt("position", 0);

		List<BonusVoucher> vouchers = getBonusVouchers();
		List<BonusInfo> bonusInfo = vouchers.get(position).getBonusSummaryLines();

		String message = "DEMO --> size: " + bonusInfo.size();
		
		// Rows one to five read indexes 0 to 4 without a size check, so the voucher must have at
		// least five summary lines.
		BonusInfo firstLine = bonusInfo.get(0);

		TextView firstFieldFirstLine = (TextView) findViewById(R.id.firstLineFirstField);
		firstFieldFirstLine.setText("");
		firstFieldFirstLine.setText(firstLine.getDescription());
		TextView secondFieldFirstLine = (TextView) findViewById(R.id.firstLineSecondField);
		secondFieldFirstLine.setText("");
		secondFieldFirstLine.setText(firstLine.getType());
		TextView thirdFieldFirstLine = (TextView) findViewById(R.id.firstLineThirdField);
		thirdFieldFirstLine.setText("");
		thirdFieldFirstLine.setText(firstLine.getNumber());
		
		BonusInfo secondLine = bonusInfo.get(1);
		
		TextView firstFieldSecondLine = (TextView) findViewById(R.id.secondLineFirstField);
		firstFieldSecondLine.setText("");
		firstFieldSecondLine.setText(secondLine.getDescription());
		TextView secondFieldSecondLine = (TextView) findViewById(R.id.secondLineSecondField);
		secondFieldSecondLine.setText("");
		secondFieldSecondLine.setText(secondLine.getType());
		TextView thirdFieldSecondLine = (TextView) findViewById(R.id.secondLineThirdField);
		thirdFieldSecondLine.setText("");
		thirdFieldSecondLine.setText(secondLine.getNumber());
		
		BonusInfo thirdLine = bonusInfo.get(2);
		
		TextView firstFieldThirdLine = (TextView) findViewById(R.id.thirdLineFirstField);
		firstFieldThirdLine.setText("");
		firstFieldThirdLine.setText(thirdLine.getDescription());
		TextView secondFieldThirdLine = (TextView) findViewById(R.id.thirdLineSecondField);
		secondFieldThirdLine.setText("");
		secondFieldThirdLine.setText(thirdLine.getType());
		TextView thirdFieldThirdLine = (TextView) findViewById(R.id.thirdLineThirdField);
		thirdFieldThirdLine.setText("");
		thirdFieldThirdLine.setText(thirdLine.getNumber());
		
		BonusInfo fourthLine = bonusInfo.get(3);
		
		TextView firstFieldForthLine = (TextView) findViewById(R.id.forthLineFirstField);
		firstFieldForthLine.setText("");
		firstFieldForthLine.setText(fourthLine.getDescription());
		TextView secondFieldForthLine = (TextView) findViewById(R.id.forthLineSecondField);
		secondFieldForthLine.setText("");
		secondFieldForthLine.setText(fourthLine.getType());
		TextView thirdFieldForthLine = (TextView) findViewById(R.id.forthLineThirdField);
		thirdFieldForthLine.setText("");
		thirdFieldForthLine.setText(fourthLine.getNumber());
		
		BonusInfo fifthLine = bonusInfo.get(4);
		
		TextView firstFieldFifthLine = (TextView) findViewById(R.id.fifthLineFirstField);
		firstFieldFifthLine.setText("");
		firstFieldFifthLine.setText(fifthLine.getDescription());
		TextView secondFieldFifthLine = (TextView) findViewById(R.id.fifthLineSecondField);
		secondFieldFifthLine.setText("");
		secondFieldFifthLine.setText(fifthLine.getType());
		TextView thirdFieldFifthLine = (TextView) findViewById(R.id.fifthLineThirdField);
		thirdFieldFifthLine.setText("");
		thirdFieldFifthLine.setText(fifthLine.getNumber());
		
		// A sixth line, index 5, gets its own row. With exactly five lines, both sixth-row views
		// are hidden with GONE, so they take no space. Lines past the sixth are never shown.
		if(bonusInfo.size() > 5){
			BonusInfo sixthLine = bonusInfo.get(5);
			
			TextView firstFieldSixthLine = (TextView) findViewById(R.id.sixthLineFirstField);
			firstFieldSixthLine.setText("");
			firstFieldSixthLine.setText(sixthLine.getDescription());
			TextView secondFieldSixthLine = (TextView) findViewById(R.id.sixthLineSecondField);
			secondFieldSixthLine.setText("");
			secondFieldSixthLine.setText(sixthLine.getType());
			TextView thirdFieldSixthLine = (TextView) findViewById(R.id.sixthLineThirdField);
			thirdFieldSixthLine.setText("");
			thirdFieldSixthLine.setText(sixthLine.getNumber());
		} else {
			findViewById(R.id.sixthLayout).setVisibility(View.GONE);
			findViewById(R.id.sixthLine).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		overridePendingTransition(R.anim.entra_sinistra, R.anim.esci_destra);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tabs are set up on every start, not only on create, always with index 1.
		setupTabs(1);
	}
}
