package ch.galbevel.schild.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import ch.galbevel.schild.R;

/**
 * Modifizierte Version von ein RadioGroup, das mehrere RadioButtons en gros darstellt, statt einem klassischen vertikalen
 * Radio.
 * The only difference is the background property on the RadioButtons of the group.
 */
public class SegmentedRadioGroup extends RadioGroup {
	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		// Children exist only after inflation, so backgrounds are assigned here.
		super.onFinishInflate();
		
		// Background dynamisch an Anzahl RadioButtons des RadioGroups anpassen
		int count = super.getChildCount();
				
		// With several children the first gets the left segment, the last the right, and all
		// others the middle one. For example, 3 buttons give left, middle, right. A single child
		// gets the plain button background, and none changes nothing.
		if(count > 1) {
			super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
			for(int i = 1; i < count - 1; i++) {
				super.getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);
			}
			super.getChildAt(count - 1).setBackgroundResource(R.drawable.segment_radio_right);
		} else if(count == 1) {
			super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
		}	
	}
}
