/*
 * Contract shared by validators: check the input and expose the checked field.
 */
package ch.galbevel.validation;

import android.widget.EditText;

public interface FieldValidator {
	
	 boolean isValid();
	 
	 EditText getEditText();
	
}
