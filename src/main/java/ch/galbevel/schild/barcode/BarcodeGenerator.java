/*
 * Holds a text and a size and renders them through draw, which other classes also call with their
 * own ZXing writer; every module of the encoded matrix becomes a black or white pixel in an
 * ARGB_8888 bitmap.
 */
package ch.galbevel.schild.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * Draws a text (a voucher number) as a CODE_128 barcode, black on white.
 */
public final class BarcodeGenerator {
	private final String contents;
	private final int width;
	private final int height;

	public BarcodeGenerator(String contents, int width, int height) {
		this.contents = contents;
		this.width = width;
		this.height = height;
	}

	public Bitmap createBitmap() {
		return draw(new Code128Writer(), contents, width, height);
	}

	/**
	 * Same result as createBitmap.
	 */
	public Bitmap toBitmap() {
		return createBitmap();
	}

	/**
	 * The bitmap takes the size of the writer's matrix, at least width by height.
	 */
	public static Bitmap draw(Writer writer, String contents, int width, int height) {
		try {
			// The format is always CODE_128, whichever writer is passed.
			BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128, width, height);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			// One int per module, row by row: a 300 by 100 matrix gives 30000 entries, and point
			// (5, 2) sits at 2 * 300 + 5 = 605.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			// WriterException is checked; wrapping it makes it unchecked, so callers need no
			// catch.
			throw new IllegalArgumentException(e);
		}
	}
}
