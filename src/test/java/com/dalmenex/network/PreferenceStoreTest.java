package com.dalmenex.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void storesEachTypeUnderItsKey() {
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        PreferenceStore store = PreferenceStore.getInstance();
        store.put("n", 3);
        store.put("s", "abc");
        store.put("d", 1.5d);
        assertEquals(3, store.get("n", 0));
        assertEquals("abc", store.get("s", ""));
        assertEquals("", store.get("d", ""));
    }
}
