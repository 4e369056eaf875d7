/*
 * Runs one of two actions depending on whether the validator accepts a string. If no fallback
 * action is given, invalid input does nothing, because the fallback defaults to a NoOpAction.
 */
package ch.galbevel.schild.ui;

import ch.galbevel.schild.ui.utility.NoOpAction;

public final class InputRouter {

    public InputRouter(InputValidator inputValidator, Refreshable successAction) {
            this.validator = inputValidator;
            this.successAction = successAction;
    }

    public InputRouter(InputValidator inputValidator, Refreshable
	  successAction, Refreshable fallbackAction) {
        // Delegates to the two-argument constructor, then replaces the default fallback.
        this(inputValidator, successAction);
	    this.fallbackAction=fallbackAction;
    }

    public final void route(String data) {
    	if(validator.isValid(data)) {
			successAction.refresh();
		}
		else {
    		fallbackAction.refresh();
		}
    }

    private InputValidator validator;
    private Refreshable successAction;
    private Refreshable fallbackAction=new NoOpAction();


}
