package com.huawei.hms.hatool;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class L1Test {

    @Test
    public void configIsChosenByType() {
        l1 configs = new l1("module");
        s0 first = new s0();
        s0 second = new s0();
        configs.a(first);
        configs.b(second);
        // the type names are hidden (""): the blank type picks the first branch's config, others none
        assertSame(second, configs.a(""));
        assertNull(configs.a("maint"));
    }
}
