/*
 * ToggleButton subclass that adds no behaviour; its only constructor takes the XML attribute set.
 */
package ch.galbevel.schild.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * On/off switch inflated from XML; a backport of the API 14 Switch built on ToggleButton.
 */
public class Switch extends ToggleButton {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
