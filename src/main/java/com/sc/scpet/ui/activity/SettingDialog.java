/*
 * Shows a per-pet settings window sized to the screen, where the user adjusts one pet's
 * transparency, size and speed, toggles sound and text, closes the pet or opens MainActivity. The
 * pet arrives as a serializable "pet" extra. bindPetSettings reads it and loads the current values
 * from PetManager into both the controls and matching fields. bindListeners then attaches handlers
 * that compare each new value with those fields before writing it to PetManager and logging an
 * analytics event. onCreate runs the two in that order, and onNewIntent runs them again, so a new
 * intent rebinds the same window to another pet.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.sc.scpet.PetManager;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.dialog.VipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SettingDialog extends PetBaseActivity {
    static final String TAG = "SettingDialog";
    PetBean pet;
    /**
     * Stored alpha moves in steps of 20 per seek bar unit: progress 3 is stored as 60, and
     * restoring multiplies by 0.05 to get 3 back.
     */
    int alphaLevel;
    /**
     * Size scale moves in steps of 0.04 per seek bar unit: progress 10 gives 0.4, and 0.4 * 25
     * gives progress 10 back.
     */
    double sizeScale;
    /**
     * The two speed buttons handle only 0 and 1; initialSpeed keeps the value read when the pet
     * was bound.
     */
    int speed, initialSpeed;
    boolean soundOn;
    boolean textOn;
    SeekBar alphaSeekBar, sizeSeekBar;
    ImageButton speed0Button, speed1Button;
    Switch soundSwitch, textSwitch;

    @Override
    protected TitleConfig buildTitleConfig() {
        return null;
    }

    /**
     * Must run after bindPetSettings, which assigns pet and the view fields that every handler
     * here reads.
     */
    void bindListeners() {
        // no pet was passed, the activity is already finishing
        if (pet == null) {
            return;
        }
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is handled, once the finger lifts; letting go on the
                // level already stored does nothing and logs no event.
                int p = alphaSeekBar.getProgress() * 20;
                if (alphaLevel == p) return;
                MobclickAgent.onEvent(SettingDialog.this, "PET_TRANS", "PET_TRANS");

                // A getVip2 value of "0" means no VIP here; a non-VIP user can still change alpha
                // for a pet whose paytype is 3 and whose own is 1.
                boolean isVip = !UserInfoManager.getVip2().equals("0");
                boolean has = pet.getPaytype() == 3 && pet.getOwn() == 1;
                if (!isVip && !has) {
                    // When neither check passes, VipDialog opens and the bar snaps back to the
                    // stored level; setProgress from code does not call onStopTrackingTouch, so
                    // this does not loop.
                    new VipDialog(SettingDialog.this).show();
                    // restore
                    alphaSeekBar.setProgress((int) (alphaLevel * 0.05));
                    return;
                }
                // The field changes only after the check passes, so a refused drag keeps the old
                // value for the next comparison.
                alphaLevel = p;
                PetManager.getInstance().setPetAlpha(pet.getPetid(), alphaLevel);
            }
        });
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same flow as alpha but with 0.04 per unit, e.g. progress 15 gives a scale of
                // 0.6.
                double p = sizeSeekBar.getProgress() * 0.04;
                if (sizeScale == p) return;
                MobclickAgent.onEvent(SettingDialog.this, "PET_SIZE", "PET_SIZE");
                boolean isVip = !UserInfoManager.getVip2().equals("0");
                boolean has = pet.getPaytype() == 3 && pet.getOwn() == 1;
                if (!isVip && !has) {
                    new VipDialog(SettingDialog.this).show();
                    // restore
                    sizeSeekBar.setProgress((int) (sizeScale * 25));
                    return;
                }
                sizeScale = p;
                // Unlike alpha, a size change also calls startPetService after the scale is
                // stored.
                PetManager.getInstance().setPetSize(pet.getPetid(), sizeScale);
                PetManager.getInstance().startPetService();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this pet, logs an event whose value is the pet id and name joined by
                // "_", then finishes the window.
                PetManager.getInstance().closePet(pet.getPetid());
                Map<String, String> eventValue = new HashMap<>();
                eventValue.put("pet", pet.getPetid() + "_" + pet.getPetname());
                MobclickAgent.onEvent(SettingDialog.this, "CLOSE_PET", eventValue);
                finish();
            }
        });
        findViewById(R.id.launch_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingDialog.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        speed0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the speed that is already selected does nothing, so no event is logged
                // and the service is not restarted.
                if (speed != 0) {
                    speed = 0;
                    speed0Button.setImageResource(R.drawable.speed0);
                    speed1Button.setImageResource(R.drawable.speed1_gray);
                    setSpeed(speed);
                }
            }
        });
        speed1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speed != 1) {
                    speed = 1;
                    speed0Button.setImageResource(R.drawable.speed0_gray);
                    speed1Button.setImageResource(R.drawable.speed1);
                    setSpeed(speed);
                }
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // This guard matters on onNewIntent: bindPetSettings calls setChecked while the
                // listener is already attached, but soundOn already holds the same value, so
                // nothing is logged or written.
                if (soundOn != checked) {
                    soundOn = checked;
                    String eventId = soundOn ? "PET_OPEN_SOUND" : "PET_CLOSE_SOUND";
                    MobclickAgent.onEvent(SettingDialog.this, eventId, eventId);
                    PetManager.getInstance().setSoundEnabled(soundOn);
                }
            }
        });
        textSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Same guard as the sound switch, for the text toggle.
                if (textOn != checked) {
                    textOn = checked;
                    String eventId = textOn ? "PET_OPEN_WORD" : "PET_CLOSE_WORD";
                    MobclickAgent.onEvent(SettingDialog.this, eventId, eventId);
                    PetManager.getInstance().setTextEnabled(textOn);
                }
            }
        });
    }

    /**
     * Logs the speed event, stores the speed for the current pet, then calls startPetService; only
     * the speed buttons call it, and only after the speed changes.
     */
    void setSpeed(int s) {
        MobclickAgent.onEvent(this, "PET_SPEED", "PET_SPEED");
        PetManager.getInstance().setPetSpeed(pet.getPetid(), s);
        PetManager.getInstance().startPetService();
    }

    void bindPetSettings(Intent intent) {
        pet = (PetBean) intent.getSerializableExtra("pet");
        // finish does not return from this method, so it returns here itself, and bindListeners
        // checks pet again.
        if (pet == null) {
            finish();
            return;
        }
        alphaSeekBar = findViewById(R.id.alpha);
        alphaLevel = PetManager.getInstance().getPetAlpha(pet.getPetid());
        // The bar position comes from the stored value and is truncated: alpha 60 gives progress
        // 3, and 70 also gives 3.
        alphaSeekBar.setProgress((int) (alphaLevel * 0.05));
        sizeSeekBar = findViewById(R.id.size);
        sizeScale = PetManager.getInstance().getPetSize(pet.getPetid());
        // Scale times 25, truncated to an int: 0.5 gives 12.5, which becomes progress 12.
        sizeSeekBar.setProgress((int) (sizeScale * 25));
        // The stored speed is cast to int; any value other than 0 or 1 leaves both buttons gray.
        speed = initialSpeed = (int) PetManager.getInstance().getPetSpeed(pet.getPetid());
        speed0Button = findViewById(R.id.speed_0);
        speed0Button.setImageResource(speed == 0 ? R.drawable.speed0 : R.drawable.speed0_gray);
        speed1Button = findViewById(R.id.speed_1);
        speed1Button.setImageResource(speed == 1 ? R.drawable.speed1 : R.drawable.speed1_gray);

        soundOn = PetManager.getInstance().isSoundEnabled();
        soundSwitch = findViewById(R.id.sound_btn);
        // On the first bind no listener is attached yet, so setChecked fires nothing; on later
        // binds the guards in bindListeners absorb the call.
        soundSwitch.setChecked(soundOn);
        textOn = PetManager.getInstance().isTextEnabled();
        textSwitch = findViewById(R.id.text_btn);
        textSwitch.setChecked(textOn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);

        WindowManager wm = getWindowManager();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point maxP = new Point();
        wm.getDefaultDisplay().getSize(maxP);
        // The window is 75% of the display width and 1.2 times as high as it is wide; a display
        // 1080 pixels wide gives 810 by 972.
        params.width = (int) (maxP.x * 0.75);
        params.height = (int) (params.width * 1.2);
        getWindow().setAttributes(params);

        setContentView(R.layout.setting_dialog);
        getContentLayout().setBackgroundColor(Color.TRANSPARENT);
        bindPetSettings(getIntent());
        bindListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SystemClock.elapsedRealtime();
        super.onNewIntent(intent);
        // A new intent rebinds the open window to the pet it carries; bindListeners replaces each
        // listener on the same views.
        bindPetSettings(intent);
        bindListeners();
    }
}
