/*
 * Keeps the shown pets, their downloaded archives, per-pet settings and the pools of speech-bubble
 * text, all in one process-wide object that must get init(context) before other calls. A pet is
 * fetched as a zip into files/Pet by downloadPet, extracted by unpackPet and recorded by addPet in
 * the shown list, which is mirrored to SpUtils under "show_pets"; PetService is then started to
 * draw it, while a pet whose prank is 1 goes through SnakeResources and SnakeService instead.
 * Per-pet settings are PetConfig JSON strings kept under each pet id in the "pet_setting"
 * preferences. Dialog text lives in a notice store, a common store and one store per pet; onTick
 * drives sendPushRequests, PushCallback merges the server replies, and pickDialogText draws from
 * them. Overlay bubble views are kept by mascot unique id and placed next to their mascot by
 * updateBubblePosition.
 */
package com.sc.scpet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.model.OwnEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.SpUtils;
import com.sc.scpet.data.PetConfig;
import com.sc.scpet.data.PushMessageCache;
import com.sc.scpet.data.SpritesCache;
import com.sc.scpet.service.PetService;
import com.sc.scpet.tools.FileUtils;
import com.sc.scpet.ui.model.ClosePetReqBean;
import com.sc.scpet.ui.model.OpenPetReqBean;
import com.sc.scpet.ui.model.PushReqBean;
import com.sc.scpet.ui.model.PushRespBean;
import com.sc.snake.service.SnakeService;
import com.sc.snake.service.SnakeResources;
import com.umeng.analytics.MobclickAgent;
import app.net.download.TypedCallback;
import api.PayApi;
import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.exception.ZipException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single shared instance reached through getInstance; its lists, maps and flags are plain fields
 * with no locking, and most of them are changed from main-thread callers.
 */
public class PetManager {

    public static final String DIALOG_COMMON_PREF = "pet_dialog_common";
    public static final String DIALOG_NOTICE_PREF = "pet_dialog_notice";
    /**
     * Each per-pet text store is saved in preferences named with this prefix plus the pet id, so
     * pet "12" uses "pet_dialog_12".
     */
    public static final String DIALOG_PREFIX = "pet_dialog_";
    /**
     * Request code that requestOverlayPermission passes to startActivityForResult, so the Activity
     * can match it in its result handler.
     */
    public static final int REQUEST_OVERLAY = 5463;
    /**
     * One preferences file in which each key is a pet id and each value is that pet's PetConfig as
     * JSON.
     */
    public static final String SETTING_PREF = "pet_setting";

    private PetManager() {
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PetManager instance;
    /**
     * Texts shared by all pets, refreshed at most once per 24 hours by the "allpet" request.
     */
    private PushMessageCache commonStore;

    /**
     * Notice texts, refreshed every 5 minutes; pickDialogText moves each shown notice into the
     * store's backup.
     */
    private PushMessageCache noticeStore;
    /**
     * Per-pet text stores keyed by pet id string; addPet creates them only for non-prank pets, and
     * PushCallback may add one from a server reply.
     */
    private Map<String, PushMessageCache> petStores = new HashMap<>();

    public static PetManager getInstance() {
        if (instance == null) {
            instance = new PetManager();
        }
        return instance;
    }

    /**
     * Bubble overlay views keyed by mascot unique id; each entry is also attached to the
     * WindowManager until removeBubble takes it off.
     */
    private HashMap<Long,View> bubbleViews = new HashMap<>();
    /**
     * Resources of the prank pet that SnakeService is running; null when none is active.
     */
    private SnakeResources activeSnake;
    /**
     * Global switches shared by all pets; their values are sent to the server in
     * buildPetStatusJson.
     */
    private boolean soundEnabled = true;
    private boolean textEnabled = true;
    /**
     * Counts onTick calls so push requests go out on a fixed stride of ticks.
     */
    private int pushTicks;
    /**
     * Set by init; the getDir helpers, the preference access and the service starts all read it.
     */
    private Context context;
    /**
     * One worker thread, so showPetsInBackground runs are queued one after another and never
     * overlap.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Pets currently shown, in the order they were added; every change is written back to SpUtils
     * "show_pets".
     */
    private List<PetBean> pets = new ArrayList<>();
    /**
     * Mascot views keyed by String.valueOf(petId), one per pet id; addMascot replaces any earlier
     * entry.
     */
    private Map<String, MascotView> mascots = new HashMap<>();
    public static final boolean DEBUG = false;

    /**
     * Reads through loadSettings, which also stores a default config the first time an id is read.
     */
    String getSavedResUrl(String petId) {
        PetConfig config = loadSettings(petId);
        return config.getUrl();
    }

    public Collection<MascotView> getMascots() {
        return mascots.values();
    }

    /**
     * Collects mascots whose pet is no longer shown, or whose size or speed no longer equals the
     * stored setting plus its base value. It removes them from the map and returns them. The
     * checks use exact double equality, so any change made with setPetSize or setPetSpeed marks
     * the mascot stale.
     */
    public List<MascotView> removeStaleMascots() {
        List<MascotView> m = new ArrayList<>();
        for (MascotView mascot : mascots.values()) {
            PetBean pet = findPet(String.valueOf(mascot.petId));
            if (pet == null) {
                m.add(mascot);
                continue;
            }
            double speedScale = PetManager.getInstance().getPetSpeed(String.valueOf(mascot.petId)) +  PetConfig.BASE_SPEED;
            double spriteSize = PetManager.getInstance().getPetSize(String.valueOf(mascot.petId)) +  PetConfig.BASE_SIZE;
            if (mascot.spriteSize != spriteSize || mascot.speedScale != speedScale)
                m.add(mascot);
        }
        // Removing through the values view drops the matching map entries as well.
        mascots.values().removeAll(m);
        return m;
    }

    /**
     * mkdirs runs on every call so callers can rely on the folder existing; its result is ignored
     * when the folder is already there.
     */
    public File getPetDir() {
        File dir = new File(context.getFilesDir(), "Pet");
        dir.mkdirs();
        return dir;
    }

    /**
     * Skips prank pets; Integer.parseInt throws NumberFormatException if a pet id is not numeric.
     */
    public List<Integer> getPetIds() {
        List<Integer> ids = new ArrayList<>();
        for (PetBean pet : pets) {
            if (pet.getPrank() == 1) continue;
            ids.add(Integer.parseInt(pet.getPetid()));
        }
        return ids;
    }

    public SnakeResources getActiveSnake() {
        return activeSnake;
    }

    public File getSoundDir() {
        File dir = new File(context.getFilesDir(), "Sound");
        dir.mkdirs();
        return dir;
    }

    public void markGuideFinished() {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("finish", true);
        edit.commit();
    }

    /**
     * Before API 23 overlay windows need no runtime grant, so the check only runs on newer
     * systems.
     */
    public boolean canDrawOverlays(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return Settings.canDrawOverlays(activity);
    }

    public boolean isGuideFinished() {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        return sp.getBoolean("finish", false);
    }

    public boolean isHidden(String petId) {
        PetConfig config = loadSettings(petId);
        return config.isHidden();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * A pet counts as shown if it is the running prank pet or is in the shown list, matched by id.
     */
    public boolean isPetShown(PetBean pet) {
        String petid = pet.getPetid();

        if (activeSnake != null && activeSnake.getPetId().equals(petid)) {
            return true;
        }

        for (PetBean petBean: pets) {
        if (petBean.getPetid().equals(petid)) {
            return true;
        }}

        return false;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }

    /**
     * Restores a text store from the JSON kept under the "data" key of the named preferences file;
     * saveDialogStore writes the same key.
     */
    PushMessageCache loadDialogStore(String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String result = sp.getString("data", "");
        PushMessageCache cache = PushMessageCache.fromJson(result);
        return cache;
    }

    /**
     * Both conditions must hold, so if the server changes a pet's resource URL, an older zip
     * counts as not downloaded and downloadPet fetches it again.
     */
    public boolean isPetDownloaded(PetBean bean) {
        File dir = getPetDir();
        File file = new File(dir, bean.getPetid() + ".zip");
        return file.exists() && !isResUrlChanged(bean);
    }

    /**
     * Starts from a fresh PetConfig for the id and uses the stored one only if it parses and
     * carries the same id. It then writes the chosen config back with a synchronous commit, so
     * every read of a new id also stores its defaults. Every getter and setter in this class goes
     * through here.
     */
    public PetConfig loadSettings(String petId) {
        PetConfig config = new PetConfig(petId);

        SharedPreferences sp = context.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
        String result = sp.getString(petId, "");
        if (!TextUtils.isEmpty(result)) {
            PetConfig json = PetConfig.fromJson(result);
            // A stored config whose id differs from its key is ignored and overwritten with
            // defaults.
            if (json != null && json.getId().equals(petId)) {
                config = json;
            }
        }

        SharedPreferences.Editor edit = sp.edit();
        edit.putString(petId, config.toJson());
        edit.commit();

        return config;
    }

    public boolean isSoundDownloaded(PetBean bean) {
        File dir = getSoundDir();
        File file = new File(dir, bean.getPetid() + ".zip");
        return file.exists();
    }

    /**
     * Restores the persisted shown pets on the worker thread. The local pets shadows the field;
     * the field changes only through addPet, which runs on the main thread.
     */
    public void showPetsInBackground() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                List<PetBean> pets = (List<PetBean>) SpUtils.getObject("show_pets");
                for (PetBean pet : pets) {
                    // Prank pets are never restored this way.
                    if (pet.getPrank() == 1) continue;
                    // Skips a pet when getVip2() returns "0" and the pet has paytype 3, own 0 and
                    // tryon 1.
                    if (UserInfoManager.getVip2().equals("0") &&
                            pet.getPaytype() == 3 && pet.getOwn() == 0 && pet.getTryon() == 1
                    ) continue;

                    // Waits 5 seconds before each pet, so three restored pets appear about 5, 10
                    // and 15 seconds after the call; this blocks only the worker thread.
                    SystemClock.sleep(5000);
                    boolean ok = unpackPet(pet);
                    if (ok) {
                        // addPet changes the shown list and starts services, so it is posted to
                        // the main thread; pets already in the list are turned away by its
                        // duplicate check.
                        AppExecutors.getInstance().postToMain(() -> {
                            boolean success = addPet(pet);
                            if (success) {
                                startPetService();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends on ticks 50, 150, 250 and so on: once per 100 ticks, the first one half a stride after
     * start.
     */
    public void onTick() {
        pushTicks++;
        if (pushTicks % 100 == 50) {
            sendPushRequests();
        }
    }  
    /**
     * Must run before anything else, because the stores and most methods depend on context.
     * Clearing a stale backup here means the first pickDialogText sees the day's notices.
     */
    public void init(Context context) {
        this.context = context;
        noticeStore = loadDialogStore(DIALOG_NOTICE_PREF);
        noticeStore.clearBackupOnNewDay();
        commonStore = loadDialogStore(DIALOG_COMMON_PREF);
    }

    /**
     * Only deactivates each controller; the mascots stay in the map, so getHiddenPets still treats
     * their pets as having a mascot.
     */
    public void hideAllMascots() {
        for (MascotView mascot : mascots.values()) {
            mascot.controller.setActive(false);
        }
    }

    /**
     * The resource URL is saved first, even when the pet is then turned away, so isPetDownloaded
     * treats the unpacked zip as current. The limit comes from SpUtils "show_max_count" and
     * defaults to 1; with that default, a second pet is rejected while one is shown. A prank pet
     * starts SnakeService only if its resources have images, and any earlier prank pets are
     * removed, so at most one stays in the list.
     */
    boolean addPet(PetBean pet) {
        saveResUrl(pet);

        int cnt = SpUtils.get("show_max_count", 1);
        if (pets.size() >= cnt) {
            return false;
        }

        if (pet.getPrank() == 1) {
            SnakeResources res = SnakeResources.load(getPetDir(), pet.getPetid());
            if (res.hasImages()) {
                activeSnake = res;
                context.startService(new Intent(context, SnakeService.class));
            }

            Iterator<PetBean> it = pets.iterator();
            while (it.hasNext()) {
                PetBean current = it.next();
                if (current.getPrank() == 1) {
                    it.remove();
                }
            }
        }

        // Ids are unique in the list; adding a shown id again returns false and leaves things
        // unchanged.
        for (PetBean petBean : pets) {
            if (petBean.getPetid().equals(pet.getPetid())) {
                return false;
            }
        }
        pets.add(pet);

        SpUtils.putObject("show_pets", pets);

        // The per-pet text store is created once, loaded from its own preferences and tagged with
        // the id; saveDialogStores relies on that id to rebuild the preference name.
        if (pet.getPrank() != 1) {
            PushMessageCache petStore = petStores.get(pet.getPetid());
            if (petStore == null) {
                petStore = loadDialogStore(DIALOG_PREFIX + pet.getPetid());
                petStore.setPetId(pet.getPetid());
                petStores.put(pet.getPetid(), petStore);
            }
        }

        return true;
    }

    /**
     * The map entry is removed only when it still points to this same view, so a newer mascot
     * registered under the same id survives. The bubble is removed either way.
     */
    public void removeMascot(MascotView mv) {
        String key = String.valueOf(mv.petId);
        if (mascots.get(key) == mv) {
            mascots.remove(key);
        }

        removeBubble(mv.getUniqueId());

    }

    /**
     * Needs at least one shown pet, since it replaces the first entry of the list. Closing before
     * opening frees a slot under the show_max_count limit.
     */
    public void switchPet(PetBean pet) {
        String cur = pets.get(0).getPetid();
        closePet(cur);
        openPet(pet);
    }

    /**
     * Reports the pet to the server and, on success, posts an OwnEvent on the default EventBus for
     * any subscribers.
     */
    void reportOwnPetEdit(PetBean bean) {
        HttpManager.subscribe(
                HttpManager.createService(PayApi.class).editOwnPet(new OpenPetReqBean("editownpet", bean.getPetid())),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        EventBus.getDefault().post(new OwnEvent());
                    }
                });
    }

    /**
     * Same start action as startPetService, but SpritesCache is emptied first.
     */
    public void restartPetService() {
        SpritesCache.getInstance().clearAll();
        context.startService(new Intent(context, PetService.class).setAction("com.digitalcosmos.start"));
    }

    public void startPetService() {
        context.startService(new Intent(context, PetService.class).setAction("com.digitalcosmos.start"));
    }

    /**
     * Writes every store back under its preference name; per-pet stores use their own pet id,
     * including those PushCallback added.
     */
    public void saveDialogStores() {
        saveDialogStore(DIALOG_NOTICE_PREF, noticeStore);
        saveDialogStore(DIALOG_COMMON_PREF, commonStore);
        for (PushMessageCache petStore : petStores.values()) {
            saveDialogStore(DIALOG_PREFIX + petStore.getPetId(), petStore);
        }
    }

    /**
     * Looks up the layout and the text view by resource name, then adds the view to the
     * WindowManager as an invisible, empty overlay at 0,0. It is kept under id so
     * updateBubblePosition and removeBubble can find it. Adding the window needs the overlay
     * permission on API 23 and above.
     */
    @SuppressLint("SetTextI18n")
    public View createBubbleView(long id){
        WindowManager windowsManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int layoutId = context.getResources().getIdentifier("seekbar_bubble", "layout", context.getPackageName());
        View bubbleView = LayoutInflater.from(context).inflate(layoutId, null);
        bubbleView.setVisibility(View.INVISIBLE);

        TextView tv = bubbleView.findViewById(context.getResources().getIdentifier("seekBar_bubble_tv", "id", context.getPackageName()));
        tv.setText("");

        WindowManager.LayoutParams p = createLayoutParams();
        p.x = 0;
        p.y = 0;
        windowsManager.addView(bubbleView,p);
        bubbleViews.put(id,bubbleView);
        return bubbleView;
    }

    /**
     * commit writes synchronously, so the store is on disk when this returns.
     */
    void saveDialogStore(String name, PushMessageCache store) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("data", store.toJson());
        edit.commit();
    }

    public void addMascot(MascotView mv) {
        mascots.put(String.valueOf(mv.petId), mv);
    }

    /**
     * The key is the config's own id, the same key loadSettings reads.
     */
    public void saveSettings(PetConfig newConfig) {
        SharedPreferences sp = context.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(newConfig.getId(), newConfig.toJson());
        edit.commit();
    }

    /**
     * A running prank pet is stopped by sending the toggle action to SnakeService. The emptied
     * list is then persisted and PetService is started.
     */
    public void clearPets() {
        if (activeSnake != null) {
            activeSnake = null;
            context.startService(new Intent(context, SnakeService.class).setAction("com.digitalcosmos.toggle"));
        }

        pets.clear();
        SpUtils.putObject("show_pets", pets);
        startPetService();
    }

    /**
     * Read-modify-write through loadSettings and saveSettings; the size, speed and hidden setters
     * follow the same pattern.
     */
    public void setPetAlpha(String petId, int value) {
        PetConfig p = loadSettings(petId);
        p.setAlpha(value);
        saveSettings(p);
    }

    /**
     * Stops the prank pet if it has this id, removes the first pet with this id, and persists the
     * list whether or not one was found; PetService is restarted only if something was removed.
     */
    public void closePet(String petId) {
        if (activeSnake != null && activeSnake.getPetId().equals(petId)) {
            activeSnake = null;
            context.startService(new Intent(context, SnakeService.class).setAction("com.digitalcosmos.toggle"));
        }

        boolean removed = false;
        Iterator<PetBean> it = pets.iterator();
        while (it.hasNext()) {
            PetBean current = it.next();
            if (current.getPetid().equals(petId)) {
                it.remove();
                removed = true;
                break;
            }
        }
        SpUtils.putObject("show_pets", pets);
        if (removed) {
            startPetService();
        }

        SharedPreferences sp = context.getSharedPreferences("pet_logs", Context.MODE_PRIVATE);
        // openPet stores the open time here; a pet closed 90,000 ms after opening is reported as
        // 90 seconds.
        long time = sp.getLong(petId, 0);
        if (time != 0) {
            int s = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - time);

            // Fire-and-forget report; with a null callback the reply is not handled.
            HttpManager.subscribe(HttpManager.createService(PayApi.class).closePet(new ClosePetReqBean("closepet", petId, s)), null);
        }

        // Resetting to 0 keeps a second close of the same pet from reporting again.
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(petId, 0);
        edit.commit();
    }

    public void setPetSize(String petId, double value) {
        PetConfig p = loadSettings(petId);
        p.setSize(value);
        saveSettings(p);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a pet with no URL and no saved URL counts as
     * unchanged.
     */
    boolean isResUrlChanged(PetBean bean) {
        String savedUrl = getSavedResUrl(bean.getPetid());
        return !TextUtils.equals(savedUrl, bean.getResurl());
    }

    public void setPetSpeed(String petId, double value) {
        PetConfig p = loadSettings(petId);
        p.setSpeed(value);
        saveSettings(p);
    }

    /**
     * The map entry is removed first, so a second call for the same id finds nothing and does
     * nothing.
     */
    void removeBubble(long id){
        WindowManager windowsManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View bubble = bubbleViews.remove(id);
        if(bubble != null){
            bubble.setVisibility(View.INVISIBLE);
            windowsManager.removeViewImmediate(bubble);
        }
    }

    void saveResUrl(PetBean bean) {
        PetConfig p = loadSettings(bean.getPetid());
        p.setUrl(bean.getResurl());
        saveSettings(p);
    }

    /**
     * Downloads only when the zip is missing or the URL has changed. The old zip and its extracted
     * folder are cleared first so old and new files never mix. When the zip is already current,
     * the callback is never invoked.
     */
    public void downloadPet(PetBean bean, TypedCallback<File> callback) {
        File dir = getPetDir();
        File file = new File(dir, bean.getPetid() + ".zip");

        if (!file.exists() || isResUrlChanged(bean)) {
            file.delete();
            FileUtils.deleteContents(new File(dir, bean.getPetid()));
            HttpManager.download(bean.getResurl(), file.getAbsolutePath(), callback);
        }

        return;
    }

    public void setSoundEnabled(boolean value) {
        soundEnabled = value;
    }

    /**
     * Unlike downloadPet, the sound URL is not compared, so an existing sound zip is kept as is
     * and the callback is not invoked.
     */
    public void downloadSound(PetBean bean, TypedCallback<File> callback) {
        File soundDir = getSoundDir();
        File file = new File(soundDir, bean.getPetid() + ".zip");

        if (!file.exists()) {
            file.delete();
            FileUtils.deleteContents(new File(soundDir, bean.getPetid()));
            HttpManager.download(bean.getSoundurl(), file.getAbsolutePath(), callback);
        }

        return;
    }

    public void setTextEnabled(boolean value) {
        textEnabled = value;
    }

    /**
     * Returns non-prank shown pets that have no mascot registered under their id.
     */
    public List<PetBean> getHiddenPets() {
        List<PetBean> petList = new ArrayList<>();
        for (PetBean pet : pets) {
            if (pet.getPrank() == 1) continue;
            if (mascots.containsKey(pet.getPetid())) continue;
            petList.add(pet);
        }
        return petList;
    }

    /**
     * Logs an analytics event keyed "id_name" and stores the open time that closePet later turns
     * into a duration. The pet is added only if its zip unpacks. Only a successful add reports the
     * pet to the server and starts PetService.
     */
    public void openPet(PetBean pet) {
        Map<String, String> logs = new HashMap<>();
        logs.put("pet", pet.getPetid() + "_" + pet.getPetname());
        MobclickAgent.onEvent(context, "OPEN_PET", logs);

        SharedPreferences sp = context.getSharedPreferences("pet_logs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(pet.getPetid(), System.currentTimeMillis());
        edit.commit();

        boolean ok = unpackPet(pet);
        if (ok) {
            boolean success = addPet(pet);
            if (success) {
                reportOwnPetEdit(pet);
                startPetService();
            }
        }
    }

    /**
     * Lists subfolders whose names parse as non-zero integers; a name that fails to parse leaves
     * id at 0 and is skipped, just like "0".
     */
    public List<String> listPetDirs() {
        List<String> files = new ArrayList<>();
        for (File dir : getPetDir().listFiles()) {
            if (!dir.isDirectory()) continue;
            int id = 0;
            try {
                id = Integer.parseInt(dir.getName());
            } catch (Throwable e) {
            }
            if (id == 0) continue;

            files.add(dir.getName());
        }
        return files;
    }

    public void toggleHidden(String petId) {
        PetConfig config = loadSettings(petId);
        config.setHidden(!config.isHidden());
        saveSettings(config);
    }

    /**
     * Same filter as listPetDirs, applied to the sound folder.
     */
    public List<String> listSoundFiles() {
        List<String> files = new ArrayList<>();
        for (File dir : getSoundDir().listFiles()) {
            if (!dir.isDirectory()) continue;
            int id = 0;
            try {
                id = Integer.parseInt(dir.getName());
            } catch (Throwable e) {
            }
            if (id == 0) continue;

            files.add(dir.getName());
        }
        return files;
    }

    public void setHidden(String petId, boolean value) {
        PetConfig config = loadSettings(petId);
        config.setHidden(value);
        saveSettings(config);
    }

    public Context getContext() {
        return context;
    }

    public void toggleSound() {
        soundEnabled = !soundEnabled;
    }

    public int getPetCount() {
        return pets.size();
    }

    public void toggleText() {
        textEnabled = !textEnabled;
    }

    /**
     * On a key event with notices left, one notice is picked at random, moved to the backup and
     * saved. Otherwise p in 0..99 picks the source. With no default texts, p >= 50 uses the pet's
     * store, else the common store. With default texts, p < 30 uses common, 30..59 the pet store
     * and 60..99 the defaults, so p = 45 picks pet id's store. An empty choice falls back to
     * common, and null is returned when that is empty too.
     */
    public String pickDialogText(int id, List<String> defaultTexts, boolean isKeyEvent) {
        noticeStore.clearBackupOnNewDay();
        List<String> notices = noticeStore.getData();
        Random random = new Random();

        if (notices.size() > 0 && isKeyEvent) {
            String text = notices.get(random.nextInt(notices.size()));
            // text is a String, so this is remove(Object), which drops the first equal entry.
            notices.remove(text);
            noticeStore.getBackup().add(text);
            saveDialogStores();
            return text;
        }

        List<String> texts = commonStore.getData();

        int p = random.nextInt(100);
        if (defaultTexts == null || defaultTexts.size() <= 0) {
            if (p >= 50) {
                // If the pet has no store, texts is still the common store's data from above.
                PushMessageCache petStore = petStores.get(String.valueOf(id));
                if (petStore != null) {
                    texts = petStore.getData();
                }
            } else {
                texts = commonStore.getData();
            }
        } else {
            if (p < 30) {
                texts = commonStore.getData();
            } else if (p < 60) {
                PushMessageCache petStore = petStores.get(String.valueOf(id));
                if (petStore != null) {
                    texts = petStore.getData();
                }
            } else {
                texts = defaultTexts;
            }
        }

        if (texts.size() == 0) texts = commonStore.getData();
        if (texts.size() == 0) return null;
        return texts.get(random.nextInt(texts.size()));
    }


    /**
     * Reads entry names as GBK and fails fast on an invalid archive; the password is set only when
     * the archive is encrypted. On a ZipException the archive is deleted, so the next download
     * check sees it missing and fetches it again.
     */
    public boolean unzip(File zipfile, File targetFolder, String pass) {
        try {
            ZipFile zipFile = new ZipFile(zipfile);
            zipFile.setFileNameCharset("GBK");
            if (!zipFile.isValidZipFile()) {
                return false;
            }
            if (targetFolder.isDirectory() && !targetFolder.exists()) {
                targetFolder.mkdir();// 创建文件夹
            }
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(pass.toCharArray());// 设置密码
            }
            zipFile.extractAll(targetFolder.getAbsolutePath());// 将文件抽出到解压目录
            return true;
        } catch (ZipException e) {
            Log.e("PetManager", "unpack " + zipfile.getPath() + " FAIL：" + e);
            zipfile.delete();
            return false;
        }
    }

    /**
     * Needs the downloaded zip to exist. The target folder is created and then emptied, so files
     * dropped from a newer archive do not linger.
     */
    boolean unpackPet(PetBean bean) {
        File dir = getPetDir();
        File zipfile = new File(dir, bean.getPetid() + ".zip");
        if (!zipfile.exists()) {
            return false;
        }

        File targetfolder = new File(dir, bean.getPetid());
        targetfolder.mkdirs();
        FileUtils.deleteContents(targetfolder);
        return unzip(zipfile, targetfolder, "ZIP_PASSWORD_PLACEHOLDER");
    }

    /**
     * From API 26 overlays must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE. The two flags
     * are distinct bits, so adding them equals OR-ing them. The window takes no key focus and may
     * extend past the screen edges. START|TOP gravity makes x and y offsets from the top-left
     * corner.
     */
    @SuppressWarnings("deprecation")
    WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        }else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        }
        params.gravity = Gravity.START | Gravity.TOP;
        return params;
    }

    /**
     * Same steps as unpackPet, using the sound folder.
     */
    public boolean unpackSound(PetBean bean) {
        File dir = getSoundDir();
        File zipfile = new File(dir, bean.getPetid() + ".zip");
        if (!zipfile.exists()) {
            return false;
        }

        File targetfolder = new File(dir, bean.getPetid());
        targetfolder.mkdirs();
        FileUtils.deleteContents(targetfolder);
        return unzip(zipfile, targetfolder, "ZIP_PASSWORD_PLACEHOLDER");
    }

    /**
     * Opens the system overlay-permission page for this package; below API 23 nothing happens,
     * since canDrawOverlays already returns true there.
     */
    public void requestOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = activity.getPackageName();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
            activity.startActivityForResult(intent, REQUEST_OVERLAY);
        }
    }

    /**
     * Each store has its own interval: notices every 5 minutes with the pets' status, common texts
     * and per-pet texts every 24 hours. Timestamps move forward only in PushCallback on success,
     * so a failed request is retried on the next tick stride. The stores are saved at the end,
     * which also keeps any clamped timestamps.
     */
    public void sendPushRequests() {
        long now = System.currentTimeMillis();

        // A timestamp in the future, for example after the clock was set back, is pulled to now;
        // otherwise "now > timestamp + interval" could stay false for a long time.
        if (noticeStore.getTimestamp() > now) {
            noticeStore.setTimestamp(now);
        }
        // With a notice timestamp t, a call at t plus 4 minutes sends nothing, and one at t plus 6
        // minutes sends.
        if (now > noticeStore.getTimestamp() + TimeUnit.MINUTES.toMillis(5)) {
            HttpManager.subscribe(HttpManager.createService(PayApi.class).requestPush(new PushReqBean("notice", buildPetStatusJson())), new PushCallback());
        } else {
            long interval = (now - noticeStore.getTimestamp()) / 1000;
        }

        if (commonStore.getTimestamp() > now) {
            commonStore.setTimestamp(now);
        }
        if (now > commonStore.getTimestamp() + TimeUnit.HOURS.toMillis(24)) {
            HttpManager.subscribe(HttpManager.createService(PayApi.class).requestPush(new PushReqBean("allpet")), new PushCallback());
        } else {
            long interval = (now - commonStore.getTimestamp()) / 1000;
        }

        for (PetBean pet : pets) {
            PushMessageCache petStore = petStores.get(pet.getPetid());
            if (petStore == null) continue;
            if (now > petStore.getTimestamp() + TimeUnit.HOURS.toMillis(24)) {
                // The pet store's version string is sent as an int; an empty version is sent as 0,
                // and a non-numeric one makes parseInt throw.
                int version = 0;
                if (!TextUtils.isEmpty(petStore.getVersion())) {
                    version = Integer.parseInt(petStore.getVersion());
                }
                HttpManager.subscribe(HttpManager.createService(PayApi.class).requestPush(new PushReqBean("pet", pet.getPetid(), version)), new PushCallback());
            } else {
                long interval = (now - petStore.getTimestamp()) / 1000;
            }
        }

        saveDialogStores();
    }

    public MascotView getMascot(String petId) {
        return mascots.get(petId);
    }

    @SuppressLint("SetTextI18n")
    public void updateBubblePosition(MascotView mascot){
        WindowManager windowsManager = (WindowManager) mascot.context.getSystemService(Context.WINDOW_SERVICE);
        View bubble = bubbleViews.get(mascot.getUniqueId());
        if(bubble != null && bubble.getVisibility() == View.VISIBLE){
            // Tag: hundreds pick the horizontal anchor ratios, the rest picks the placement side
            int direction = (int) bubble.getTag();
            if(direction == 0){
                return;
            }
            bubble.setTag(0);
            int width = mascot.spriteWidth;
            int height = mascot.spriteHeight;
            ImageView iv = bubble.findViewById(R.id.bg);
            int wv = iv.getWidth();
            int hv = iv.getHeight();
            Point point = ScreenUtils.getScreenSize(context);

            WindowManager.LayoutParams params = createLayoutParams();
            float wr = 0.5f;
            float wl = 0.5f;
            // Tag 301 gives wl 0 and direction 1; with the mascot at (200, 400), sprite height 160
            // and bubble width 300, the bubble goes to x 200 and y 520.
            if (direction/100 == 3){
                wl = 0f;
                wr = 0.75f;
            }else if (direction/100 == 4){
                wl = 0.25f;
                wr = 0.75f;
            }
            direction %= 100;
            if (direction == 1){
                params.x = (int) mascot.getX() + (int)(wl * wv);
                params.y = (int) mascot.getY() + (int)(height * 0.75f);
            }else if(direction == 2){
                params.x = (int) mascot.getX() - (int)(wv * wr);
                params.y = (int) mascot.getY() + (int)(height * 0.75f);
            }else if (direction == 5){
                params.x = (int) mascot.getX() + width + 50;
                params.y = (int) mascot.getY();
            }else if (direction == 6){
                params.x = (int) mascot.getX() - wv - 50;
                params.y = (int) mascot.getY();
            }else if(direction == 3){
                params.x = (int) mascot.getX() + (int)(wl * wv);
                params.y = (int) mascot.getY() - hv - 100;
            }else if(direction == 4){
                params.x = (int) mascot.getX() - (int)(wv * wr);
                params.y = (int) mascot.getY() - hv - 100;
            }
            else {
                if ((int) mascot.getX() < (int) (point.x * 0.5f)) {
                    params.x = (int) mascot.getX() + (int)(wl * bubble.getWidth());
                    params.y = (int) mascot.getY() - hv - 100;
                }else{
                    params.x = (int) mascot.getX() - (int)(wv * wr);
                    params.y = (int) mascot.getY() - hv - 100;
                }
            }

            // x is kept within 0 and screen width minus bubble width minus 50, and y within 0 and
            // the mascot bounds' bottom minus bubble height minus 100.
            if (params.x > point.x - wv - 50){
                params.x = point.x - wv - 50;
            }else if(params.x < 0){
                params.x = 0;
            }

            if (params.y > mascot.bounds.getBottom() - hv - 100){
                params.y = mascot.bounds.getBottom() - hv - 100;
            }else if(params.y < 0){
                params.y = 0;
            }

            windowsManager.updateViewLayout(bubble,params);
        }
    }

    public int getPetAlpha(String petId) {
        PetConfig p = loadSettings(petId);
        return p.getAlpha();
    }
    /**
     * Linear search of the shown list; returns null when the id is not shown.
     */
    public PetBean findPet(String petId) {
        for (PetBean petBean : pets) {
        if (petBean.getPetid().equals(petId)) {
            return petBean;
        }
        }
        return null;
    }

    public double getPetSize(String petId) {
        PetConfig p = loadSettings(petId);
        return p.getSize();
    }

    public double getPetSpeed(String petId) {
        PetConfig p = loadSettings(petId);
        return p.getSpeed();
    }
    /**
     * Builds one object per shown pet, prank pets included, for example
     * [{"petid":"12","sound":true,"text":true,"hide":false}]. The sound and text values are the
     * global flags, so they are the same in every entry. Any exception makes it return null.
     */
    String buildPetStatusJson() {
        try {
            JSONArray arr = new JSONArray();
            for (PetBean pet : pets) {
                JSONObject obj = new JSONObject();
                obj.put("petid", pet.getPetid());
                obj.put("sound", isSoundEnabled());
                obj.put("text", isTextEnabled());
                obj.put("hide", isHidden(pet.getPetid()));
                arr.put(obj);
            }
            return arr.toString();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Inner class, so replies update this manager's stores directly; a status code other than 200
     * leaves everything unchanged.
     */
    public class PushCallback extends RequestCallback<PushRespBean> {
        @Override
        public void onSuccess(PushRespBean pushRespBean) {
            if (pushRespBean.getStatuscode() != 200) return;

            PushRespBean.DataBean data = pushRespBean.getData();
            long now = System.currentTimeMillis();
            if (data.getAction().equals("notice")) {
                noticeStore.clearBackupOnNewDay();
                noticeStore.updateData(data.getTextarr());
                noticeStore.setTimestamp(now);
            } else if (data.getAction().equals("allpet")) {
                // Server texts are merged with the first existing common texts up to 1000 unique
                // entries. With 950 new texts and 80 old ones, len is 50, and duplicates can leave
                // the set below 1000. With 1000 or more new texts the old ones are dropped, and
                // the HashSet discards the order.
                Set<String> s = new HashSet<>(data.getTextarr());
                if (s.size() < 1000) {
                    int len = 1000 - s.size();
                    if (commonStore.getData().size() <= len) len = commonStore.getData().size();
                    for (int i = 0; i < len; i++) {
                        s.add(commonStore.getData().get(i));
                    }
                }
                commonStore.setData(new ArrayList<>(s));
                commonStore.setTimestamp(now);
            } else if (data.getAction().equals("pet")) {
                // A store for an unknown pet id is taken as it came from the server. For a known
                // one the timestamp is renewed, while the version and texts are replaced only when
                // the reply has them, so an empty reply keeps the old texts.
                PushMessageCache serverCache = PushMessageCache.fromResponse(data);
                if (serverCache != null) {
                    PushMessageCache existCache = petStores.get(serverCache.getPetId());
                    if (existCache == null) {
                        petStores.put(serverCache.getPetId(), serverCache);
                    } else {
                        existCache.setTimestamp(now);
                        if (!TextUtils.isEmpty(serverCache.getVersion())) {
                            existCache.setVersion(serverCache.getVersion());
                        }
                        if (serverCache.getData().size() > 0) {
                            existCache.setData(serverCache.getData());
                        }
                    }
                }
            }

            saveDialogStores();
        }
    }
}
