/*
 * Opens InvoiceActivity when a row is clicked, passing the row's index as the int extra
 * "position".
 */
package ch.galbevel.schild.ui.utility;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ch.galbevel.schild.activity.InvoiceActivity;

final class InvoiceClickListener implements View.OnClickListener {
	private final int position;
	final BonusVoucherAdapter adapter;

	InvoiceClickListener(BonusVoucherAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		// The Activity is started from the clicked view's own context.
		Intent invoice = new Intent(context, InvoiceActivity.class);
		// The Intent carries only this index, not the item itself.
		invoice.putExtra("position", position);
		context.startActivity(invoice);
	}
}
