/*
 * Accepts text only when its length equals the stored maxLength, so shorter and longer input both
 * fail.
 */
package ch.galbevel.schild.ui.utility;

import ch.galbevel.schild.ui.InputValidator;

/**
 * Validate the text entered by the user verifying its length.
 */
public final class ExactLengthValidator implements InputValidator {
   private int maxLength;

   /**
    * Sets the required length of the field.
    * 
    * @param maxLength
    *           The required length of the field.
    */
   public ExactLengthValidator(final int maxLength) {
      this.maxLength = maxLength;
   }

   /**
    * Validates the specified text.
    * 
    * @param text
    *           The text to validate.
    * @return <b>true</b> if the text length is equal to the field's required length; <b>false</b> otherwise.
    */
   @Override
   public final boolean isValid(final String text) {

      // For example, with maxLength 4, "1234" passes while "123" and "12345" fail; a null text
      // throws NullPointerException.
      return text.length() == this.maxLength;
   }

}
