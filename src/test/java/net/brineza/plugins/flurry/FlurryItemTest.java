/*
 * Tests FlurryItem against the FlurryAgent class under stubs, which writes what it records to
 * logcat under its own tag. Each test resets the agent's static state left by earlier tests and
 * clears ShadowLog. It then builds an item from a reference, key, session flag and log level, and
 * compares the agent's lines in order.
 */
package net.brineza.plugins.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.brineza.helper.StartTest;
import net.brineza.helper.VPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryItemTest
{
    private ActivityController<VPlayActivity> controller;

    @Before
    public void launch() throws Exception
    {
        controller = StartTest.launch();
        // The agent keeps its state, and the items of earlier tests stay registered, for the whole process.
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        // A session left open by an earlier test is ended so each test can see its own session
        // start.
        if (FlurryAgent.isSessionActive())
            FlurryAgent.onEndSession(null);
        // Cleared after ending that session so its "session ended" line is not counted.
        ShadowLog.clear();
    }

    private static List<String> agentLog()
    {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
            lines.add(item.msg);
        return lines;
    }

    @Test
    public void eventsAndAutomaticSessionsReachTheAgent()
    {
        // With true, sessions follow the activity. The user settings made before the resume appear
        // in the session line, and gender true is written as 1.
        FlurryItem item = new FlurryItem(1, "app-key", true, Log.VERBOSE);
        item.setUserId("u1");
        item.setUserAge(30);
        item.setUserGender(true);
        item.setAppVersion("8.31.2");
        // Launch already resumed the activity before the item existed, so a pause and resume are
        // needed to start the session.
        controller.pause().resume();
        item.logEvent("start");
        item.logEvent("level", "number", "1");
        item.logEvent("score", Collections.singletonMap("points", "9"));
        item.logTimedEvent("round", "table", "2");
        item.endTimedEvent("round", Collections.singletonMap("won", "yes"));
        // An event that never started writes nothing.
        item.endTimedEvent("never started");
        item.logError("E1", "boom");
        assertTrue(FlurryAgent.isSessionActive());
        controller.pause();

        // "after 0 ms" because Robolectric's clock does not move between the two calls.
        assertEquals(Arrays.asList("init app-key", "session started for app-key: user u1, age 30, gender 1, version 8.31.2",
                "event start null", "event level {number=1}", "event score {points=9}", "event round {table=2} timed",
                "event round ended {won=yes} after 0 ms", "error E1: boom", "session ended"), agentLog());
    }

    @Test
    public void logLevelGovernsTheAgentsOutput()
    {
        // Level 10 is above every android.util.Log priority, so not even init is written.
        new FlurryItem(2, "quiet-key", false, 10).logError("E2", "hidden");
        assertTrue(agentLog().isEmpty());

        // Logging is switched back on so the next item starts from the same setting.
        FlurryAgent.setLogEnabled(true);
        // At WARN, the INFO lines for init and the event are dropped and only the ERROR line is
        // kept.
        FlurryItem item = new FlurryItem(3, "warn-key", false, Log.WARN);
        item.logEvent("below the level");
        item.logError("E3", "shown");
        assertEquals(Arrays.asList("error E3: shown"), agentLog());
    }

    @Test
    public void disabledEventLoggingRecordsNoEvents()
    {
        FlurryItem item = new FlurryItem(4, "events-key", false, Log.VERBOSE);
        item.setEventLoggingEnabled(false);
        item.logEvent("dropped");
        item.logTimedEvent("dropped timed");
        item.setEventLoggingEnabled(true);
        // The timed event was never started while logging was off, so ending it writes nothing.
        item.endTimedEvent("dropped timed");
        item.logEvent("kept");
        assertEquals(Arrays.asList("init events-key", "event kept null"), agentLog());
    }

    @Test
    public void manualSessionsStartAndEndOnce()
    {
        FlurryItem item = new FlurryItem(5, "manual-key", false, Log.VERBOSE);
        // With false, resume, pause and destroy neither start nor end a session. Repeated starts
        // and ends write once, leaving init, started and ended: 3 lines.
        item.onPluginResume();
        item.startSession();
        item.startSession();
        item.onPluginPause();
        item.onPluginDestroy();
        assertTrue(FlurryAgent.isSessionActive());
        item.endSession();
        item.endSession();
        List<String> log = agentLog();
        assertEquals(3, log.size());
        assertTrue(log.get(1).startsWith("session started for manual-key"));
        assertEquals("session ended", log.get(2));
    }
}
