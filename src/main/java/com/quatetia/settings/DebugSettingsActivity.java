/*
 * Shows a debug screen that loads stored settings into text fields and two-position spinners,
 * writes them all back when the save view is clicked, and fills read-only text views with stored
 * details, controller config and ValueLookup results. While the static DebugUnlock.unlocked flag
 * is false, the panel viewPanel is hidden and a non-cancelable dialog asks for a code that must
 * match a fixed string followed by today's formatted date. A correct entry sets the flag, so later
 * launches of this activity in the same process skip the dialog. The anonymous listeners reach
 * widgets through the static getters, so each widget field must be assigned in onCreate before its
 * listener can fire.
 */
package com.quatetia.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.lookup.ValueLookup;
import com.store.SettingsStore;
import com.yh.tydzz.mi.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.sdk.core.logging.LogManager;
import app.ads.util.LogUtils;
import app.bootstrap.MainController;
import app.bootstrap.ReportConfig;
import app.state.holder.DebugUnlock;

public class DebugSettingsActivity extends Activity {
    /**
     * Widget fields are public and are read back by the listeners through the static getters at
     * the end of the class. Each is assigned once in onCreate.
     */
    public EditText editAuthCode;
    public EditText editSecret;
    public Spinner spinnerRegion;
    public Spinner spinnerMode;
    public EditText editSecondary;
    public Spinner spinnerChannel;
    public Spinner spinnerSecond;
    public Spinner spinnerPrimary;
    public EditText editLabel;
    public Spinner spinnerFirst;
    public EditText editTertiary;
    public Spinner spinnerThird;
    public Spinner spinnerToggle;
    public EditText editValue;
    public TextView textSummary;
    /**
     * Assigned only inside the locked branch, so it stays null when DebugUnlock.unlocked was
     * already true on create.
     */
    public View viewPanel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);


        //对话框
        LayoutInflater inflater = getLayoutInflater();
        // The dialog content is inflated with no parent even when the gate is skipped. The
        // positive-button listener captures et to read the entered code.
        View view = inflater.inflate(R.layout.m_i, null);
        final EditText et = view.findViewById(R.id.i7r);

        // DebugUnlock.unlocked is static, so once any instance sets it, every later create of this
        // activity goes straight to loading settings.
        if (!DebugUnlock.unlocked) {

            viewPanel = findViewById(R.id.pp3);
            // INVISIBLE keeps the panel's layout space, so showing it again on success does not
            // move the other views.
            viewPanel.setVisibility(View.INVISIBLE);

            Locale locale = Locale.getDefault();
            String datePattern = Base64DecryptUtils.decrypt(new byte[]{}, 12);
            SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, locale);
            // dateText is fixed when onCreate runs, and the positive button compares against this
            // captured value. A dialog left open past midnight therefore still expects the earlier
            // day's code.
            final String dateText = dateFormat.format(new Date());
            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 244) + dateText;
            // The logged message ends with the same date text that forms the end of the expected
            // code.
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 31), logMsg);


            AlertDialog dialog =
                    new AlertDialog.Builder(this)
                            .setTitle(HexDecryptUtils.decrypt(new byte[]{}, 216))
                            .setView(view)
                            .setNegativeButton(HexDecryptUtils.decrypt(new byte[]{}, 50),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Cancel closes both the dialog and the activity, so
                                            // the settings screen cannot be used while locked.
                                            finish();
                                        }
                                    }

                            )
                            .setPositiveButton(Base64DecryptUtils.decrypt(new byte[]{}, 16), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Reflection on the dialog's superclass looks up a field
                                        // named by the returned string and sets it to false before
                                        // the code is checked. If the lookup or the set throws,
                                        // the exception is only printed and the check still runs.
                                        Field field = dialog.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 149));
                                        field.setAccessible(true);
                                        field.set(dialog, false);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // the expected code ends with today's formatted date
                                    if (et.getText().toString().equals(HexDecryptUtils.decrypt(new byte[]{}, 240) + dateText)) {
                                        // The flag is set before the panel is shown, so a recreate
                                        // of the activity after this point also skips the dialog.
                                        DebugUnlock.unlocked = true;
                                        viewPanel.setVisibility(View.VISIBLE);
                                        try {
                                            // On success, a second reflective write sets a field
                                            // named by another returned string to true before
                                            // dismiss. Failures here are also only printed.
                                            Field field = dialog.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                                            field.setAccessible(true);
                                            field.set(dialog, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        dialog.dismiss();
                                    } else {
                                        // A wrong code only shows a toast, and no dismiss is
                                        // called on this path.
                                        Toast.makeText(DebugSettingsActivity.this, Base64DecryptUtils.decrypt(new byte[]{}, 118), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).create();

            // With cancelable false, the back key and taps outside the dialog do not close it, so
            // only its two buttons end it.
            dialog.setCancelable(false);
            dialog.show();
        }

        editAuthCode = findViewById(R.id.d36);
        editAuthCode.setText(SettingsStore.getAuthCode());

        editSecret = findViewById(R.id.k_4);
        editSecret.setText(SettingsStore.getSecret());

        spinnerRegion = findViewById(R.id.vkp);
        // Each of these spinners is loaded from a stored string. A match with one fixed string
        // selects position 0, and any other value, including an empty one, selects 1. Saving
        // stores the selected item's text, not its position.
        if (SettingsStore.getRegion().equals(HexDecryptUtils.decrypt(new byte[]{}, 122))) {
            spinnerRegion.setSelection(0);
        } else {
            spinnerRegion.setSelection(1);
        }


        spinnerMode = findViewById(R.id.vfz);

        if (SettingsStore.getMode().equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
            spinnerMode.setSelection(0);
        } else {
            spinnerMode.setSelection(1);
        }


        editSecondary = findViewById(R.id.mdg);
        editSecondary.setText(SettingsStore.getSecondary());


        spinnerChannel = findViewById(R.id.ajo);

        if (SettingsStore.getChannel().equals(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
            spinnerChannel.setSelection(0);
        } else {
            spinnerChannel.setSelection(1);
        }


        spinnerSecond = findViewById(R.id.m_m);

        if (SettingsStore.getSecondOption().equals(HexDecryptUtils.decrypt(new byte[]{}, 197))) {
            spinnerSecond.setSelection(0);
        } else {
            spinnerSecond.setSelection(1);
        }


        spinnerPrimary = findViewById(R.id.se0);

        if (SettingsStore.getPrimary().equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))) {
            spinnerPrimary.setSelection(0);
        } else {
            spinnerPrimary.setSelection(1);
        }


        editLabel = findViewById(R.id.b6u);
        editLabel.setText(SettingsStore.getLabel());


        spinnerFirst = findViewById(R.id.kxu);
        // The selection is set with animate false before the listener is attached. After that,
        // each pick copies the chosen item's text into editLabel, overwriting the value loaded
        // from SettingsStore.
        spinnerFirst.setSelection(0, false);
        spinnerFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getEditLabel(DebugSettingsActivity.this).setText(String.valueOf(getSpinnerFirst(DebugSettingsActivity.this).getItemAtPosition(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        editTertiary = findViewById(R.id.h3y);
        editTertiary.setText(SettingsStore.getTertiary());


        spinnerThird = findViewById(R.id.f78);
        // Same pattern as spinnerFirst, but each pick is copied into editTertiary.
        spinnerThird.setSelection(0, false);
        spinnerThird.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getEditTertiary(DebugSettingsActivity.this).setText(String.valueOf(getSpinnerThird(DebugSettingsActivity.this).getItemAtPosition(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /* a stored toggle of 1 switches on verbose debug mode */
        spinnerToggle = findViewById(R.id.o20);
        // A stored toggle of 1 selects position 1, and any other value, including 0 or a negative,
        // selects position 0. Because the save handler stores the selected position, position 1
        // round-trips back to 1 here.
        if (SettingsStore.getToggle() == 1) {
            spinnerToggle.setSelection(1);
            // The builder turns crash reporting and analytics off and debug mode on. The built
            // config's isDebugMode() then drives the verbose setting on both LogManager and
            // MainController.
            ReportConfig.Builder builder = new ReportConfig.Builder();
            builder.disableCrashReporting();
            builder.setDebugMode(true);
            builder.disableAnalytics();
            ReportConfig demoConfig1 = builder.build();
            if (demoConfig1 != null) {
                LogManager.getInstance().setVerbose(demoConfig1.isDebugMode());
            }
            MainController.getInstance2().setVerbose(demoConfig1.isDebugMode());
        } else {
            spinnerToggle.setSelection(0);
        }


        // Save writes every field in one pass from the current widget state, whether or not it was
        // edited.
        findViewById(R.id.huc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text fields are stored as typed. The spinners are stored as their selected
                // item's text, except the toggle below.
                SettingsStore.setAuthCode(getEditAuthCode(DebugSettingsActivity.this).getText().toString());
                SettingsStore.setSecret(getEditSecret(DebugSettingsActivity.this).getText().toString());
                SettingsStore.setRegion(getSpinnerRegion(DebugSettingsActivity.this).getSelectedItem().toString());
                SettingsStore.setMode(getSpinnerMode(DebugSettingsActivity.this).getSelectedItem().toString());
                SettingsStore.setSecondary(getEditSecondary(DebugSettingsActivity.this).getText().toString());
                SettingsStore.setChannel(getSpinnerChannel(DebugSettingsActivity.this).getSelectedItem().toString());
                SettingsStore.setSecondOption(getSpinnerSecond(DebugSettingsActivity.this).getSelectedItem().toString());
                SettingsStore.setPrimary(getSpinnerPrimary(DebugSettingsActivity.this).getSelectedItem().toString());
                SettingsStore.setLabel(getEditLabel(DebugSettingsActivity.this).getText().toString());
                SettingsStore.setTertiary(getEditTertiary(DebugSettingsActivity.this).getText().toString());
                // The toggle is stored as its position, which is the number the load branch above
                // compares with 1.
                SettingsStore.setToggle(getSpinnerToggle(DebugSettingsActivity.this).getSelectedItemPosition());
                // The confirmation toast appears only after every setter has returned.
                Toast.makeText(DebugSettingsActivity.this,HexDecryptUtils.decrypt(new byte[]{}, 27),Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.cri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, and edits not yet saved are dropped.
                finish();
            }
        });


        editValue = findViewById(R.id.z45);
        textSummary = findViewById(R.id.hei);
        // Each click queries ValueLookup again with the current field text, so the summary always
        // reflects the latest entry.
        findViewById(R.id.ehd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String concatenation turns a null result into the text null instead of throwing.
                getTextSummary(DebugSettingsActivity.this).setText("" + ValueLookup.query(getEditValue(DebugSettingsActivity.this).getText().toString()));
            }
        });


        ((TextView) findViewById(R.id.qff)).setText(SettingsStore.getStatusText());
        ((TextView) findViewById(R.id.pwi)).setText(SettingsStore.getSummaryText());
        ((TextView) findViewById(R.id.zzv)).setText(SettingsStore.getDetailText());
        ((TextView) findViewById(R.id.x12)).setText(SettingsStore.getExtraText());
        ((TextView) findViewById(R.id.whc)).setText(SettingsStore.getSerialNumber());
        ((TextView) findViewById(R.id.ja2)).setText(SettingsStore.getDeviceModel());
        ((TextView) findViewById(R.id.r1_)).setText(SettingsStore.getOsVersion());
        ((TextView) findViewById(R.id.c7p)).setText(SettingsStore.getNoteText());
        ((TextView) findViewById(R.id.xq8)).setText(SettingsStore.getLeadText()+Base64DecryptUtils.decrypt(new byte[]{}, 130) + SettingsStore.getTrailText());
        ((TextView) findViewById(R.id.asl)).setText(SettingsStore.lookupText(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 17)));
        ((TextView) findViewById(R.id.vjf)).setText("" + MainController.getInstance2().getConfig());
        ((TextView) findViewById(R.id.f9v)).setText("" + MainController.getInstance2().getRemoteConfig());
        ((TextView) findViewById(R.id.wso)).setText("" + ValueLookup.query(Base64DecryptUtils.decrypt(new byte[]{}, 171)));
        ((TextView) findViewById(R.id.mwi)).setText("" + ValueLookup.query(HexDecryptUtils.decrypt(new byte[]{}, 98)));
        ((TextView) findViewById(R.id.zyj)).setText("" + ValueLookup.query(HexDecryptUtils.decrypt(new byte[]{}, 98)));
        ((TextView) findViewById(R.id.y_3)).setText("" + ValueLookup.query(Base64DecryptUtils.decrypt(new byte[]{}, 139)));
        ((TextView) findViewById(R.id.ndo)).setText("" + ValueLookup.query(HexDecryptUtils.decrypt(new byte[]{}, 159)));
        ((TextView) findViewById(R.id.pzh)).setText("" + ValueLookup.query(Base64DecryptUtils.decrypt(new byte[]{}, 6)));
        ((TextView) findViewById(R.id.ka0)).setText("" + ValueLookup.query(HexDecryptUtils.decrypt(new byte[]{}, 66)));
        ((TextView) findViewById(R.id.i03)).setText("" + ValueLookup.query(HexDecryptUtils.decrypt(new byte[]{}, 124)));
        ((TextView) findViewById(R.id.wcs)).setText("" + ValueLookup.query(HexDecryptUtils.decrypt(new byte[]{}, 123)));
        ((TextView) findViewById(R.id.f4)).setText("" + ValueLookup.query(HexDecryptUtils.decrypt(new byte[]{}, 243)));
        ((TextView) findViewById(R.id.rb_)).setText("" + ValueLookup.query(HexDecryptUtils.decrypt(new byte[]{}, 105)));
        ((TextView) findViewById(R.id.aaa)).setText("" + ValueLookup.query(Base64DecryptUtils.decrypt(new byte[]{}, 55)));

    }


    /**
     * Static accessors used by the anonymous listeners in onCreate. Each returns the field as
     * stored, which is null until onCreate assigns it, and viewPanel stays null when the gate was
     * skipped.
     */
    public static EditText getEditAuthCode(DebugSettingsActivity activity) {
        return activity.editAuthCode;
    }

    public static EditText getEditSecret(DebugSettingsActivity activity) {
        return activity.editSecret;
    }

    public static Spinner getSpinnerRegion(DebugSettingsActivity activity) {
        return activity.spinnerRegion;
    }

    public static Spinner getSpinnerMode(DebugSettingsActivity activity) {
        return activity.spinnerMode;
    }

    public static EditText getEditSecondary(DebugSettingsActivity activity) {
        return activity.editSecondary;
    }

    public static Spinner getSpinnerChannel(DebugSettingsActivity activity) {
        return activity.spinnerChannel;
    }

    public static Spinner getSpinnerSecond(DebugSettingsActivity activity) {
        return activity.spinnerSecond;
    }

    public static Spinner getSpinnerPrimary(DebugSettingsActivity activity) {
        return activity.spinnerPrimary;
    }

    public static EditText getEditLabel(DebugSettingsActivity activity) {
        return activity.editLabel;
    }

    public static Spinner getSpinnerFirst(DebugSettingsActivity activity) {
        return activity.spinnerFirst;
    }

    public static EditText getEditTertiary(DebugSettingsActivity activity) {
        return activity.editTertiary;
    }

    public static Spinner getSpinnerThird(DebugSettingsActivity activity) {
        return activity.spinnerThird;
    }

    public static Spinner getSpinnerToggle(DebugSettingsActivity activity) {
        return activity.spinnerToggle;
    }

    public static EditText getEditValue(DebugSettingsActivity activity) {
        return activity.editValue;
    }

    public static TextView getTextSummary(DebugSettingsActivity activity) {
        return activity.textSummary;
    }

    public static View getViewPanel(DebugSettingsActivity activity) {
        return activity.viewPanel;
    }
}
