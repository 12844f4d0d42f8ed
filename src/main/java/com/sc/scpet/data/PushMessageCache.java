/*
 * Caches the push message texts for one pet, with the server version and the time they were
 * fetched, and persists them as JSON. A cache is built either from a server response, stamped with
 * the current time and with an empty backup, or from JSON written earlier by toJson. backup holds
 * texts to leave out: updateData drops any incoming text found there. clearBackupOnNewDay empties
 * backup once the calendar day differs from the stored timestamp.
 */
package com.sc.scpet.data;

import com.sc.scpet.ui.model.PushRespBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageCache {

    private long timestamp;
    private String petId;
    private List<String> data = new ArrayList<String>();
    private List<String> backup = new ArrayList<String>();
    private String version;

    private PushMessageCache() {

    }
    
    /**
     * The data list is taken from the response as is. The timestamp records when this cache object
     * was created, not any time sent by the server.
     */
    public static PushMessageCache fromResponse(PushRespBean.DataBean response) {
        PushMessageCache pmc = new PushMessageCache();
        pmc.petId = response.getPetid();
        pmc.data = response.getTextarr();
        pmc.version = response.getVersion();
        
        pmc.timestamp = System.currentTimeMillis();
        
        return pmc;
    }

    /**
     * Reads the keys that toJson writes. Missing arrays leave the lists empty, missing strings
     * become "", and a missing time becomes 0. Parse failures are swallowed, so a partly filled
     * cache can be returned.
     */
    public static PushMessageCache fromJson(String json) {
        PushMessageCache pmc = new PushMessageCache();
        try {
            JSONObject root = new JSONObject(json);
            pmc.petId = root.optString("id");
            pmc.version = root.optString("version");
            pmc.timestamp = root.optLong("time");
            
            JSONArray array = root.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    pmc.data.add(array.optString(i));
                }
            }

            JSONArray backupArray = root.optJSONArray("backup");
            if (backupArray != null) {
                for (int i = 0; i < backupArray.length(); i++) {
                    pmc.backup.add(backupArray.optString(i));
                }
            }
        } catch (Throwable t) {

        }

        return pmc;
    }

    /**
     * Compares the day-of-year of now and of timestamp, both in the default time zone. For
     * example, day 40 against day 41 clears backup, while two times on day 40 keep it. The
     * timestamp itself is not updated here.
     */
    public void clearBackupOnNewDay() {
        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date(System.currentTimeMillis()));
        
        Calendar cal2 = new GregorianCalendar();
        cal2.setTime(new Date(timestamp));
        
        if (cal.get(Calendar.DAY_OF_YEAR) != cal2.get(Calendar.DAY_OF_YEAR)) {
            backup.clear();
        }
    }
    
    /**
     * Returns the live list, so changes made through it are saved by the next toJson and honoured
     * by updateData.
     */
    public List<String> getBackup() {
        return backup;
    }

    public List<String> getData() {
        return data;
    }

    public String getPetId() {
        return petId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Writes the same keys that fromJson reads (id, version, time, data, backup) and returns "" if
     * building the JSON throws.
     */
    public String toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("version", version);
            obj.put("time", timestamp);
            obj.put("id", petId);

            obj.put("data", new JSONArray(data));
            obj.put("backup", new JSONArray(backup));

            return obj.toString();
        } catch (Throwable t) {

        }
        return "";
    }

    /**
     * Replaces data with incoming minus any text already in backup, keeping the incoming order and
     * duplicates. With backup ["a"], incoming ["a", "b", "b"] gives ["b", "b"].
     */
    public void updateData(List<String> incoming) {
        data.clear();
        for (String s : incoming) {
            if (backup.contains(s)) {
                continue;
            }
            data.add(s);
        }
    }
}
