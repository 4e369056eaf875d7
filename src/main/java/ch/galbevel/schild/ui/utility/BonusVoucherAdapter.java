/*
 * Backs a ListView of bonus vouchers. Each row shows amount, period, expiry, barcode image and
 * number inside a two-page SwipeView. Barcode bitmaps are made once, up front, and looked up by
 * position in getView. An empty list still yields one row with the empty-voucher layout. The press
 * point and clickPending flag live here and are shared by every row's touch listener and timers,
 * so only one animation runs at a time across all rows.
 */
package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.barcode.BarcodeGenerator;

import java.util.ArrayList;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * A list adapter over vouchers. One barcode bitmap per voucher is built in the constructor, in the
 * same order as the vouchers.
 */
public final class BonusVoucherAdapter extends BaseAdapter {
	
	/**
	 * Held by reference. It must not gain items after construction, since barcodeBitmaps is built
	 * only once and getView indexes it by position.
	 */
	private List vouchers;
	private List barcodeBitmaps;
	private Context context;
	
	/**
	 * The press point and the pending-tap flag are shared by the swipe listener and timers of
	 * every row.
	 */
	int downX, downY;
	boolean clickPending = false;
	
	/**
	 * Valid only for real voucher positions; the placeholder row of an empty list has no item.
	 */
	public Object getItem(int pos) {
		return vouchers.get(pos);
	}

	/**
	 * The position doubles as the id, so ids shift when vouchers move.
	 */
	public long getItemId(int position) {
		return position;
	}

	public BonusVoucherAdapter(Context context, List vouchers) {
		this.context = context;
		this.vouchers = vouchers;
		barcodeBitmaps = new ArrayList();
		// Builds one 500 by 80 barcode per voucher. Every item must be a BonusVoucher or the cast
		// fails.
		for(BonusVoucher v : (List<BonusVoucher>) this.vouchers)
			barcodeBitmaps.add(
			        new BarcodeGenerator(v.getVoucherNumber(), 500, 80).toBitmap());
	}
	
	@Override
	public int getCount() {
	    // Reports one row when the list is empty, so that the placeholder layout is shown.
	    return (vouchers.size() > 0) ? vouchers.size() : 1; 
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if(v == null)
		    v = LayoutInflater.from(context).inflate(R.layout.bonus_detail_layout_2, null);
		// The empty layout is inflated fresh each time and replaces any recycled view.
		if(vouchers.size() <= 0) {
			v = LayoutInflater.from(context).inflate(R.layout.empty_voucher_layout, null);
		}
		else {
			// The same position indexes vouchers and barcodeBitmaps, so the two lists must stay
			// aligned.
			BonusVoucher bv = (BonusVoucher) vouchers.get(position);
			((TextView)v.findViewById(R.id.currencyAndAmount)).setText(bv.getCurrency() + " " + bv.getAmount());
			((TextView)v.findViewById(R.id.description)).setText(context.getString(R.string.period)+"\n"+bv.getBonusSummaryPeriod());
			((TextView)v.findViewById(R.id.validUntil)).setText(context.getString(R.string.validUntil)+" "+DateHelper.toDottedDate(bv.getExpirationDate()));
			((LinearLayout)v.findViewById(R.id.bonusArrow)).setOnClickListener(new InvoiceClickListener(this, position));
			((ImageView)v.findViewById(R.id.barCodeImage)).setImageBitmap((Bitmap)barcodeBitmaps.get(position));
			((TextView)v.findViewById(R.id.barCodeNumber)).setText(bv.getVoucherNumber());
			
			// Each bind installs a new touch listener on the row's swipe view.
			SwipeView swipeView = (SwipeView) v.findViewById(R.id.swipeView);
		    // Reset to page 0 because a recycled row may still be on page 1 from an earlier
		    // voucher.
		    swipeView.scrollToPage(0);
		    swipeView.setOnTouchListener(new BonusSwipeTouchListener(this));
		}
		return v;
	}
}
