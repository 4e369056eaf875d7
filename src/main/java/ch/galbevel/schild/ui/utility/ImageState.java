/*
 * The three progress stages an image decode can report, in the order they would occur.
 */
package ch.galbevel.schild.ui.utility;

public enum ImageState {
	STARTING, PROCESSING_LARGE, FINISHED
}
