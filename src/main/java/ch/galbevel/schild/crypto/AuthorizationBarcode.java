/*
 * Holds a code, a size and a ZXing writer, and turns them into a bitmap through
 * BarcodeGenerator.draw.
 */
package ch.galbevel.schild.crypto;

import android.graphics.Bitmap;

import ch.galbevel.schild.barcode.BarcodeGenerator;

import com.google.zxing.Writer;

/**
 * Draws an authorization code as a barcode of the given size with the given ZXing writer.
 */
public final class AuthorizationBarcode {
	private final String contents;
	private final int width;
	private final int height;
	private final Writer writer;

	public AuthorizationBarcode(String contents, int width, int height, Writer writer) {
		this.contents = contents;
		this.width = width;
		this.height = height;
		this.writer = writer;
	}

	public Bitmap toBitmap() {
		// draw fixes the format to CODE_128 and turns an encoding failure into
		// IllegalArgumentException.
		return BarcodeGenerator.draw(writer, contents, width, height);
	}
}
