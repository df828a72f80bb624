/*
 * Checks HmsLogger's level filter and output. init sets the minimum level and a tag; entries below
 * the level are dropped, and entries that pass are written to android.util.Log and handed as
 * formatted text to the next LogNode. The test attaches a recording node behind the logger's own
 * node and compares what it receives with what ShadowLog captured.
 */
package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HmsLoggerTest {

    @Test
    public void entriesAtOrAboveTheLevelArePrintedToLogAndPassedDownTheChain() {
        final List<String> texts = new ArrayList<>();
        HmsLogger logger = new HmsLogger();
        // This node's init and setNext do nothing; only print records text, so the chain ends
        // here.
        logger.getNode().setNext(new LogNode() {
            @Override
            public void init(Context context, String param) {
            }

            @Override
            public void setNext(LogNode next) {
            }

            @Override
            public void print(String text, int level, String tag, String msg) {
                texts.add(text);
            }
        });
        // WARN is the minimum level, and HMSSDK appears in every header.
        logger.init(RuntimeEnvironment.getApplication(), Log.WARN, "HMSSDK");

        // INFO is below WARN, so this entry reaches neither Log nor the chain.
        logger.log(Log.INFO, "push", "below the level");
        logger.log(Log.WARN, "push", "at the level");
        logger.logThrowable(Log.ERROR, "push", "failed", new IllegalStateException("boom"));
        // logInfo is printed even though INFO is below the WARN minimum.
        logger.logInfo("push", "always");

        // The three entries are the WARN line, the ERROR line with its throwable, and the logInfo
        // line.
        assertEquals(3, texts.size());
        // header: [time level/module/tag pid:tid file:line], then the message (time format and level names hidden)
        assertTrue(texts.get(0), texts.get(0).startsWith("[ /push/HMSSDK "));
        assertTrue(texts.get(0).contains("] at the level"));
        // The text of a throwable entry includes the exception's class and message.
        assertTrue(texts.get(1).contains("IllegalStateException: boom"));
        // VERBOSE is returned as its numeric value, 2.
        assertEquals("2", LogEntry.levelName(Log.VERBOSE));

        List<String> printed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("push")) {
            // Only the first line of each message is kept, so any text the throwable entry adds
            // after a newline does not matter.
            printed.add(item.type + ":" + item.msg.split("\n")[0]);
        }
        // The Log priority of each entry equals the level it was logged at, including INFO for
        // logInfo.
        assertEquals(Arrays.asList(Log.WARN + ":at the level", Log.ERROR + ":failed", Log.INFO + ":always"), printed);
    }
}
