/*
 * Checks the config client's fetch, merge and matching rules. A ConfigManager subclass replaces
 * the timer, the stored fetch time and the app version: schedule only records the delay and keeps
 * the task, so a test fires each retry itself, and the two getters return fields the test sets.
 * fetches() runs one load cycle from StartingState through a StateMachine with a Fetcher that
 * marks the attempt and then fails, so no network is used.
 */
package com.yahoo.config.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yahoo.a.a.a.fetch.Fetcher;
import com.yahoo.a.a.a.fetch.FetcherFactory;
import com.yahoo.a.a.a.states.FetchingState;
import com.yahoo.a.a.a.states.StartingState;
import com.yahoo.config.client.internal.ConfigManager;
import com.yahoo.config.client.internal.Experiment;
import com.yahoo.config.resolve.matcher.VersionRangeMatcher;
import com.yahoo.config.storage.ConfigFileStore;
import com.yahoo.experiment.config.ExperimentJsonParser;
import com.yahoo.experiment.config.ExperimentListener;
import com.yahoo.experiment.config.ExperimentStatus;
import com.yahoo.experiment.config.ExperimentStore;
import com.yahoo.experiment.config.PropertyKey;
import com.yahoo.experiment.config.TimedRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import fsm.engine.core.StateMachine;

import lib.prefs.store.ExperimentPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigClientRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Long> delays = new ArrayList<Long>();
    /**
     * Holds only the task from the latest schedule call; running it acts as the timer firing.
     */
    private TimerTask retry;
    private long lastFetchTime;
    private int recordedVersion;
    private final ConfigManager manager = new ConfigManager(app, new ExperimentPreferences(app, "test")) {
        @Override
        public synchronized void schedule(TimerTask task, long delayMs) {
            delays.add(delayMs);
            retry = task;
        }

        @Override
        public long getLastFetchTime() {
            return lastFetchTime;
        }

        @Override
        public int getRecordedVersion() {
            return recordedVersion;
        }
    };

    /** Runs a load cycle from STARTING and tells whether it fetched. */
    private boolean fetches() {
        final boolean[] fetched = new boolean[1];
        TimedRecord record = new TimedRecord();
        record.experiment = new Fetcher() {
            @Override
            protected InputStream openStream() throws IOException {
                // Marks that a fetch was tried, then fails it so the cycle ends without network
                // access.
                fetched[0] = true;
                throw new IOException("offline");
            }

            @Override
            protected void release() {
            }
        };
        StateMachine machine = new StateMachine();
        machine.getServices().put(ConfigManager.class, manager);
        // fetched is read right after moveTo returns, so the decision to fetch has to be made
        // within this call.
        machine.moveTo(StartingState.class, record);
        return fetched[0];
    }

    @Test
    public void storedConfigIsUsedUntilTheIntervalPassesOrTheAppIsUpdated() {
        ConfigFileStore.setContext(app);
        assertTrue(fetches()); // nothing stored yet
        ConfigFileStore.writeConfig(new JSONObject());
        // A recorded version equal to the current one means the app has not been updated since the
        // stored fetch.
        recordedVersion = manager.getCurrentVersion();
        lastFetchTime = System.currentTimeMillis();
        assertFalse(fetches());
        // Moving the last fetch back by the interval plus one second, for example to now minus the
        // interval minus 1000 ms, makes the interval count as passed.
        lastFetchTime -= manager.getFetchInterval() + 1000;
        assertTrue(fetches());
        lastFetchTime = System.currentTimeMillis();
        // A fresh fetch time with a recorded version one below the current one reads as an app
        // update and fetches again.
        recordedVersion = manager.getCurrentVersion() - 1;
        assertTrue(fetches());
    }

    @Test
    public void failedFetchesRetryAfter10s30s3minAnd30minThenGiveUp() {
        final int[] errorsAndCloses = new int[2];
        TimedRecord record = new TimedRecord();
        // Every attempt with this fetcher fails, as the five error events counted below show.
        record.experiment = new FetcherFactory(app).createFetcher("missing.json", null);
        record.listener = new ExperimentListener() {
            @Override public void onOpen() {}
            @Override public void onEvent(ExperimentEvent event) { errorsAndCloses[0]++; }
            @Override public void onClose() { errorsAndCloses[1]++; }
        };
        StateMachine machine = new StateMachine();
        machine.getServices().put(ConfigManager.class, manager);

        // The first fetch fails and schedules the first retry.
        machine.moveTo(FetchingState.class, record);
        // Each run fires the last scheduled task; the fourth failure schedules nothing more, so
        // delays ends with four entries.
        for (int i = 0; i < 4; i++) {
            retry.run();
        }

        long[] expected = {10_000, 30_000, 180_000, 1_800_000};
        assertEquals(4, delays.size());
        for (int i = 0; i < expected.length; i++) {
            // Whole seconds from a timer started just before; a second may tick in between.
            assertTrue(delays.get(i) <= expected[i] && delays.get(i) >= expected[i] - 1000);
        }
        // Five errors come from the first fetch plus four retries, and there is one close once the
        // client gives up.
        assertEquals(5, errorsAndCloses[0]);
        assertEquals(1, errorsAndCloses[1]);
    }

    @Test
    public void propertyKeysParseWithAndWithoutDomain() {
        PropertyKey plain = PropertyKey.parse("invite_url");
        // With no colon, the domain is empty and the whole string is the key.
        assertEquals("", plain.getDomain());
        assertEquals("invite_url", plain.getKey());
        assertEquals(plain, PropertyKey.parse(plain.toString()));
        PropertyKey full = PropertyKey.parse("app:a:b");
        // Only the first colon splits: the domain is app and the key is a:b.
        assertEquals("app", full.getDomain());
        assertEquals("a:b", full.getKey());
    }

    private static List<Experiment> experiments(String json) throws Exception {
        return new ExperimentJsonParser().parseExperiments(new JSONObject(json));
    }

    @Test
    public void mergeKeepsWhatThisSessionAlreadyRead() throws Exception {
        ExperimentStore store = new ExperimentStore();
        // Before the merge, experiment read gives app:k2 the value old from its assigned variant
        // a.
        store.addAll(experiments("{\"experiments\": {\"read\": {\"assigned\": \"a\","
                + " \"variants\": {\"a\": {\"app\": {\"k2\": \"old\"}}}}}}"));
        Experiment original = store.getExperimentByProperty(new PropertyKey("app", "k2"));
        // k1 is accessed while no experiment defines it; k2 is read from experiment read.
        manager.recordAccess(new PropertyKey("app", "k1"));
        manager.recordRead(new PropertyKey("app", "k2"));

        // The merge gets the manager so it can see which keys this session accessed or read.
        store.merge(experiments("{\"experiments\": {"
                + "\"defaulted\": {\"assigned\": \"a\", \"variants\": {\"a\": {\"app\": {\"k1\": \"x\"}}}},"
                + "\"read\": {\"assigned\": \"b\", \"variants\": {\"b\": {\"app\": {\"k2\": \"new\"}}}},"
                + "\"fresh\": {\"assigned\": \"a\", \"variants\": {\"a\": {\"app\": {\"k3\": \"y\"}}}}}}"), manager);

        // A key first read without an experiment keeps its default: the new experiment is dropped.
        assertNull(store.getExperimentByProperty(new PropertyKey("app", "k1")));
        // A key already read from an experiment keeps that experiment, now frozen.
        assertSame(original, store.getExperimentByProperty(new PropertyKey("app", "k2")));
        assertEquals(ExperimentStatus.FROZEN, original.getStatus());
        // k3 was never touched, so the fresh experiment applies and gives y.
        assertEquals("y", store.getExperimentByProperty(new PropertyKey("app", "k3"))
                .getAssignedVariant().getProperty(new PropertyKey("app", "k3")));
    }

    @Test
    public void versionRangesMatchAHigherMinorOrALowerPatch() {
        // 5.1.1 has a higher minor than 4.4, so >=4.4 matches and the mapped value on comes back.
        assertEquals("on", new VersionRangeMatcher("5.1.1").match(Collections.singletonMap(">=4.4", "on")));
        assertEquals("on", new VersionRangeMatcher("4.4.2").match(Collections.singletonMap("<=5.0.3", "on")));
    }
}
