/*
 * Dagger factory that builds WebRtcChatManager instances. It holds one Provider per constructor
 * argument plus a MembersInjector for field-injected members. Every get() creates a new manager by
 * reading each provider once, passing the values to the constructor, and then running the injector
 * on the result. No instance is cached here, so any sharing between managers depends on what the
 * providers return.
 */
package com.yahoo.arrow.network;

import android.content.Context;

import com.yahoo.arrow.Clock;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.PresenceManager;
import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.UserService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class WebRtcChatManagerFactory implements Factory<WebRtcChatManager> {
    /**
     * Runs after construction to set the fields that the constructor does not take.
     */
    private final MembersInjector<WebRtcChatManager> sessionMembersInjector;
    private final Provider<Context> context;
    private final Provider<AppPreferences> settings;
    private final Provider<PresenceManager> stats;
    private final Provider<EnvelopeRouter> dependencies;
    private final Provider<ConfigLoader> analytics;
    private final Provider<Clock> preferences;
    private final Provider<UserService> networkMonitor;
    private final Provider<CrashReporter> eventLogger;
    private final Provider<ConnectivityOverlay> permissions;
    private final Provider<AuthManager> authorizer;
    private final Provider<ScheduledExecutorService> executor;

    /**
     * The asserts only run when the JVM has assertions enabled; without them a null provider is
     * accepted here and fails later in createSession.
     */
    public WebRtcChatManagerFactory(MembersInjector<WebRtcChatManager> sessionMembersInjector, Provider<Context> context, Provider<AppPreferences> settings, Provider<PresenceManager> stats, Provider<EnvelopeRouter> dependencies, Provider<ConfigLoader> analytics, Provider<Clock> preferences, Provider<UserService> networkMonitor, Provider<CrashReporter> eventLogger, Provider<ConnectivityOverlay> permissions, Provider<AuthManager> authorizer, Provider<ScheduledExecutorService> executor) {

        assert sessionMembersInjector != null;
        this.sessionMembersInjector = sessionMembersInjector;
        assert context != null;
        this.context = context;
        assert settings != null;
        this.settings = settings;
        assert stats != null;
        this.stats = stats;
        assert dependencies != null;
        this.dependencies = dependencies;
        assert analytics != null;
        this.analytics = analytics;
        assert preferences != null;
        this.preferences = preferences;
        assert networkMonitor != null;
        this.networkMonitor = networkMonitor;
        assert eventLogger != null;
        this.eventLogger = eventLogger;
        assert permissions != null;
        this.permissions = permissions;
        assert authorizer != null;
        this.authorizer = authorizer;
        assert executor != null;
        this.executor = executor;
    }

    /**
     * Delegates to createSession, so both entry points build the manager the same way.
     */
    @Override
    public WebRtcChatManager get() {
        return createSession();
    }

    /**
     * Static alternative to the constructor that returns the object typed as the Factory
     * interface.
     */
    public static Factory<WebRtcChatManager> create(MembersInjector<WebRtcChatManager> sessionMembersInjector, Provider<Context> context, Provider<AppPreferences> settings, Provider<PresenceManager> stats, Provider<EnvelopeRouter> dependencies, Provider<ConfigLoader> analytics, Provider<Clock> preferences, Provider<UserService> networkMonitor, Provider<CrashReporter> eventLogger, Provider<ConnectivityOverlay> permissions, Provider<AuthManager> authorizer, Provider<ScheduledExecutorService> executor) {
        return new WebRtcChatManagerFactory(sessionMembersInjector, context, settings, stats, dependencies, analytics, preferences, networkMonitor, eventLogger, permissions, authorizer, executor);
    }

    public WebRtcChatManager createSession() {
        // Every provider is read on each call, in the constructor's parameter order, so each
        // manager gets whatever those providers return at that moment.
        WebRtcChatManager instance = new WebRtcChatManager(context.get(), settings.get(), stats.get(), dependencies.get(), analytics.get(), preferences.get(), networkMonitor.get(), eventLogger.get(), permissions.get(), authorizer.get(), executor.get());
        // Injection happens after the constructor returns, so fields set by the injector are still
        // unset while the constructor runs and cannot be used there.
        sessionMembersInjector.injectMembers(instance);
        return instance;
    }
}
