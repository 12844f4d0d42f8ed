/*
 * Round-trips values through SpUtils: each value comes back as the type of the default passed to
 * get, and putObject stores Serializable objects, with null removing the key.
 */
package com.common.commonutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.common.commonutils.net.users.bean.PetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** SpUtils keeps each value under the type of its default, and Serializable objects whole. */
@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void valuesRoundTripByTypeAndAbsentKeysGiveTheDefault() {
        // An absent key returns the default unchanged.
        assertEquals("x", SpUtils.get("s", "x"));
        assertEquals(Boolean.TRUE, SpUtils.get("b", Boolean.TRUE));
        SpUtils.put("s", "text");
        SpUtils.put("i", 6);
        SpUtils.put("l", 1234567890123L);
        SpUtils.put("b", Boolean.FALSE);
        assertEquals("text", SpUtils.get("s", ""));
        assertEquals(6, SpUtils.get("i", 1).intValue());
        // A long beyond the int range comes back whole when it is read with a long default.
        assertEquals(1234567890123L, SpUtils.get("l", 0L).longValue());
        assertEquals(false, SpUtils.get("b", true));
    }

    @Test
    public void serializableObjectsRoundTripAndNullRemoves() {
        assertNull(SpUtils.getObject("show_pets"));
        PetBean pet = new PetBean();
        pet.setPetname("cat");
        // The list is passed as an ArrayList so that the stored object is Serializable.
        SpUtils.putObject("show_pets", new ArrayList<>(Collections.singletonList(pet)));
        @SuppressWarnings("unchecked")
        List<PetBean> read = (List<PetBean>) SpUtils.getObject("show_pets");
        assertEquals("cat", read.get(0).getPetname());
        SpUtils.putObject("show_pets", null);
        assertNull(SpUtils.getObject("show_pets"));
    }
}
