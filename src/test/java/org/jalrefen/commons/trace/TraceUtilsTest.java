/*
 * Checks TraceUtils tracing against an AlarmProvider that records every alarm in a list. The
 * provider is installed before each test and cleared afterwards. Expected alarm text is "name:
 * Request->json; Response->json".
 */
package org.jalrefen.commons.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jalrefen.commons.exception.AppException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TraceUtilsTest {

    private final List<String> alarms = new ArrayList<>();

    @BeforeEach
    void setProvider() {
        TraceUtils.setAlarmProvider(new AlarmProvider() {
            @Override
            public void alarm(String message) {
                alarms.add(message);
            }

            @Override
            public void alarm(String alarmKey, String message) {
                // Joining key and message with | shows which alarm overload TraceUtils used.
                alarms.add(alarmKey + "|" + message);
            }
        });
    }

    @AfterEach
    void resetProvider() {
        // The provider is set statically, so resetting it keeps this capturing provider out of
        // other tests.
        TraceUtils.setAlarmProvider(null);
    }

    @Test
    void checkedExceptionIsAlarmedAndRethrownAsError() {
        IOException cause = new IOException("boom");
        // A checked exception comes back wrapped in an Error that keeps its message and cause.
        // Exactly one keyed alarm is raised.
        Error error = assertThrows(Error.class,
                () -> TraceUtils.traceException("p", new Object[] {"r"}, cause, "key"));
        assertEquals("boom", error.getMessage());
        assertSame(cause, error.getCause());
        assertEquals(1, alarms.size());
        // The request is the params array as JSON. The response is the exception message as a
        // one-element JSON array.
        assertEquals("key|p: Request->[\"r\"]; Response->[\"boom\"]", alarms.get(0));
    }

    @Test
    void appExceptionIsRethrownWithoutAlarm() {
        AppException e = new AppException("expected");
        // AppException is rethrown as the same instance and raises no alarm.
        assertSame(e, assertThrows(AppException.class, () -> TraceUtils.traceException("p", e)));
        assertTrue(alarms.isEmpty());
    }

    @Test
    void quietTraceDoesNotThrowAndAlarmsWithoutKey() {
        // The quiet variant swallows the exception but still alarms. With no params the request
        // renders as null, and with no key the one-argument alarm is used.
        TraceUtils.traceExceptionQuietly("p", new IllegalStateException("bad"));
        assertEquals(1, alarms.size());
        assertEquals("p: Request->null; Response->[\"bad\"]", alarms.get(0));
    }

    @Test
    void traceMessageRendersRequestAndResponseAsJson() {
        // A null response renders as the JSON literal null.
        assertEquals("p: Request->[1,\"a\"]; Response->null",
                TraceUtils.wrapTraceMessage("p", new Object[] {1, "a"}, null));
    }
}
