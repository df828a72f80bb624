/*
 * Checks that ReportConfigs hands back, for a given type string, the config stored through one of
 * its two setters.
 */
package com.huawei.hms.hatool;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportConfigsTest {

    @Test
    public void configIsChosenByType() {
        // Built for a module name; a(config) and b(config) each store one config.
        ReportConfigs configs = new ReportConfigs("module");
        ReportConfig first = new ReportConfig();
        ReportConfig second = new ReportConfig();
        configs.a(first);
        configs.b(second);
        // the type names are hidden (""): the blank type picks the first branch's config, others none
        assertSame(second, configs.a(""));
        // An unmatched type yields null, not a default config.
        assertNull(configs.a("maint"));
    }
}
