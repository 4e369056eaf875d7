/*
 * Checks each form validator's verdict on sample texts under Robolectric. It also checks that the
 * field's delete icon appears exactly when that verdict is false. check() sets each sample text
 * and reads isValid(). It then compares the right-hand compound drawable, by identity, with the
 * one the field had before any text was set. The password and age tests follow the same pattern by
 * hand, for two linked fields and for a date held in a button's hint.
 */
package ch.galbevel.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Field rules of the registration, login, address and card forms, and the icon each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldValidatorsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Pairs of text and expected result; the delete icon shows exactly when the text is invalid. */
    private static void check(FieldValidator validator, Object... textAndValid) {
        EditText field = validator.getEditText();
        // Index 2 is the right-hand drawable. The one present before any text is set counts as the
        // delete icon, so valid text must replace it with another object.
        Drawable delete = field.getCompoundDrawables()[2];
        for (int i = 0; i < textAndValid.length; i += 2) {
            String text = (String) textAndValid[i];
            boolean valid = (Boolean) textAndValid[i + 1];
            field.setText(text);
            // The sample text is the assertion message, so a failure names its case.
            assertEquals(text, valid, validator.isValid());
            assertEquals(text, !valid, field.getCompoundDrawables()[2] == delete);
        }
    }

    @Test
    public void singleFieldRules() {
        // Whitespace-only text counts as empty.
        check(new NonEmptyFieldValidator(new EditText(context)), "Bahnhofstr. 1", true, "   ", false, "", false);
        // The default minimum is six. "12345 " reaches six characters only with its trailing space
        // and fails, so surrounding spaces don't count.
        check(new MinLengthFieldValidator(new EditText(context)), "123456", true, "12345 ", false, "", false);
        check(new MinLengthFieldValidator(new EditText(context), 4), "1234", true, "123", false);
        // Exactly four digits once trimmed: three digits, five digits or a letter fail.
        check(new PinFieldValidator(new EditText(context)), " 8001 ", true, "800", false, "80011", false,
                "80a1", false, "", false);
        // Once trimmed, the address needs a single @, a dot after it and no inner space.
        check(new EmailFieldValidator(new EditText(context)), " anna.muster@mail.example.ch ", true,
                "anna@mail", false, "anna@@mail.ch", false, "mail.ch", false, "anna@mail.ch x", false, "", false);
    }

    @Test
    public void passwordsMustMatchAndHaveSixCharacters() {
        EditText first = new EditText(context);
        EditText second = new EditText(context);
        PasswordConfirmValidator validator = new PasswordConfirmValidator(first, second);
        Drawable delete = second.getCompoundDrawables()[2];
        String[][] cases = { { "secret1", "secret1" }, { "secret1", "secret2" }, { "12345", "12345" }, { "", "" } };
        for (int i = 0; i < cases.length; i++) {
            first.setText(cases[i][0]);
            second.setText(cases[i][1]);
            // Only the first pair passes: a mismatch, five matching characters and empty fields
            // all fail.
            assertEquals(cases[i][1], i == 0, validator.isValid());
            assertEquals(cases[i][1], i != 0, second.getCompoundDrawables()[2] == delete);
        }
    }

    @Test
    public void birthDateMustBeAtLeast18YearsAgo() {
        Calendar day = Calendar.getInstance();
        // Exactly 18 years ago today is still valid and one day later is not, so the 18th birthday
        // itself counts.
        day.set(day.get(Calendar.YEAR) - 18, day.get(Calendar.MONTH), day.get(Calendar.DATE));
        Button button = new Button(context);
        AgeFieldValidator validator = new AgeFieldValidator(button);
        button.setHint(String.format("%tF", day));
        assertTrue(validator.isValid());
        day.add(Calendar.DATE, 1);
        button.setHint(String.format("%tF", day));
        assertFalse(validator.isValid());
    }

}
