/*
 * Checks that TFactory.getClass turns a class name into a new instance each call, and gives null
 * both for a name that does not load and for a class that cannot be instantiated.
 */
package com.valtavo.msdk.manager.invoke;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Optional SDKs are made by name; an absent one reads as null (the PkgConfigs' isExistSDK). */
@RunWith(RobolectricTestRunner.class)
public class TFactoryTest {

    @Test
    public void absentOrUnmakeableClassGivesNull() {
        assertNull(TFactory.getClass("com.valtavo.absent.NoSuchSDK"));
        // AbstractList loads but is abstract, so making an instance fails and the result is null.
        assertNull(TFactory.getClass("java.util.AbstractList"));
    }

    @Test
    public void presentClassGivesANewInstance() {
        Object first = TFactory.getClass("java.util.ArrayList");
        assertTrue(first instanceof ArrayList);
        assertNotSame(first, TFactory.getClass("java.util.ArrayList"));
    }
}
