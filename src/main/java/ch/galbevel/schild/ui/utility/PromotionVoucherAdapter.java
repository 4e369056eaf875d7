/*
 * List adapter for promotion vouchers, showing title, expiry, barcode and number in a row whose
 * SwipeView rolls open on tap. Barcode bitmaps are created once in the constructor, one per
 * voucher in list order, and fetched by position when binding. The press point and swiping flag
 * kept here are shared by every row's touch listener and timers, so only one row animates at a
 * time. An empty list is shown as a single placeholder row.
 */
package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.galbevel.schild.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * Fills up a ListView with PromotionVoucher objects
 * displaying the barcode as a Bitmap, the expiry date, etcetera
 *
 */
public final class PromotionVoucherAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference. It must not gain items after construction, or getView would index past
	 * barcodeBitmaps.
	 */
	private List vouchers;
	private List barcodeBitmaps;
	boolean swiping = false;
	int downX;
	int downY;

	public PromotionVoucherAdapter(final Context context, final List vs) {
		this.context = context;
		vouchers = vs;
		barcodeBitmaps = new ArrayList();
		Iterator it = vs.iterator();
		while (it.hasNext()) {
			// Every element must be a PromotionVoucher, or the cast throws while the adapter is
			// being built.
			PromotionVoucher item = (PromotionVoucher) it.next();
			ch.galbevel.schild.barcode.BarcodeGenerator barcode = new ch.galbevel.schild.barcode.BarcodeGenerator(
					item.getVoucherNumber(), 500, 80);
			barcodeBitmaps.add(barcode.createBitmap());
		}
	}

	@Override
	public final int getCount() {
		// Example: 0 vouchers give 1 row and 3 vouchers give 3 rows.
		return vouchers.size() > 0 ? vouchers.size() : 1;
	}

	@Override
	public final Object getItem(final int position) {
		// The placeholder row of an empty list has no item behind it.
		return vouchers.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View returnedView = convertView;
		if (returnedView == null) {
			LayoutInflater li = LayoutInflater.from(context);
			returnedView = li.inflate(R.layout.promotion_layout, null);
		}
		if (vouchers.size() > 0) {
			PromotionVoucher item = (PromotionVoucher) vouchers
					.get(position);
			TextView promotionText = (TextView) returnedView
					.findViewById(R.id.description);
			promotionText.setText(item.getTitle());
			TextView expirationText = (TextView) returnedView
					.findViewById(R.id.validUntil);
			expirationText.setText(context.getString(R.string.validUntil) + " "
					+ DateHelper.toDottedDate(item.getExpirationDate()));
			ImageView barCodeImage = (ImageView) returnedView
					.findViewById(R.id.barCodeImage);
			barCodeImage.setImageBitmap((Bitmap) barcodeBitmaps.get(position));
			TextView promotionNumberText = (TextView) returnedView
					.findViewById(R.id.barCodeNumber);
			promotionNumberText.setText(item.getVoucherNumber());
			SwipeView swipeView = (SwipeView) returnedView
					.findViewById(R.id.swipeView);
			// Reset to page 0 since a recycled view may be left open from another voucher.
			swipeView.scrollToPage(0);
			swipeView.setOnTouchListener(new PromotionSwipeTouchListener(this));
		} else {
			LayoutInflater li = LayoutInflater.from(context);
			// Inflated fresh even when a convertView is given, so the placeholder never reuses a
			// voucher row.
			returnedView = li.inflate(R.layout.empty_voucher_layout, null);
		}
		return returnedView;
	}
}
