package com.taobao.accs.b;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassLoaderHolderTest {

    @Test
    public void holdsOneInstanceThatFallsBackToItsOwnLoader() {
        assertSame(a.a(), a.a());
        assertSame(a.class.getClassLoader(), a.a().b());
    }
}
