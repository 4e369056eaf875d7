/*
 * Stores the address and birthdate typed on a bonus-activation screen as temporary settings.
 * execute reads the street, zip and city fields and the date shown on the button, and writes them
 * under Temp keys with a fixed country through GenericActivity.saveSettings. It then calls proceed
 * on an empty queue, and no request is sent.
 */
package ch.galbevel.schild.action;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import ch.galbevel.schild.activity.GenericActivity;
import ch.galbevel.schild.ui.utility.DateHelper;

import java.util.LinkedHashMap;

/**
 * Сохраняет введённые адресные данные и дату рождения.
 */
public final class SaveFieldsBonusActivationByAddressSecondSequence extends GenericSequence implements Sequence {
  private EditText streetInput;
  private EditText zipInput;
  private EditText cityInput;
  /**
   * A Button whose text holds the chosen date; DateHelper.toIsoDate converts that text before it
   * is saved.
   */
  private Button birthdateInput;

  public SaveFieldsBonusActivationByAddressSecondSequence(Activity activity, Context context, EditText streetInput, EditText zipInput, EditText cityInput, Button birthdateInput) {
    this.activity = activity;
    this.context = context;
    this.streetInput = streetInput;
    this.zipInput = zipInput;
    this.cityInput = cityInput;
    this.birthdateInput = birthdateInput;
  }

  @Override
  public void execute() {
    // The LinkedHashMap keeps the five keys in insertion order.
    LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
    input.put("streetTemp", streetInput.getText().toString());
    input.put("zipTemp", zipInput.getText().toString());
    input.put("cityTemp", cityInput.getText().toString());
    // Country is fixed here, not taken from input.
    input.put("countryTemp", "CH");
    input.put("birthdateTemp", DateHelper.toIsoDate(birthdateInput.getText().toString()));
    GenericActivity.saveSettings(input);
    pendingRequests.clear();
    pendingSteps = pendingRequests.iterator();
    proceed(new LinkedHashMap<String, String>());
  }

  @Override
  public String getName() {
    return "SaveFieldsBonusActivationByAddressSecondSequence";
  }
}
