/*
 * Creates one random UUID string when the class is initialised and returns that same id to every
 * caller for the life of the process.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** This run's session id. */
public class SessionManager {
    public static final SessionManager instance = new SessionManager();

    public final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
