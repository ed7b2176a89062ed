/*
 * Exercises TaskRepository's calls against the local server, a server that sends an empty body,
 * and a closed port, checking how each outcome reaches the caller's Callback. into stores a value
 * as itself, a null value as the text "null", and an error as "code:message", all in one reference
 * that await reads. Every outcome can then be compared as a plain value. finish wraps finishTask
 * with that callback for one mission.
 */
package com.renrefen.megatron.task.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.business.app.base.callback.CallbackHelper;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.Achievement;
import com.renrefen.megatron.common.bean.Task;
import com.renrefen.megatron.common.http.HttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class TaskRepositoryTest extends ServerTestBase {

    /** A value arrives as itself, an error as "code:message". */
    private static <T> Callback<T> into(final AtomicReference<Object> result) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T value) {
                // A null value is stored as "null", so a success that carries nothing can still be
                // told apart from no answer.
                result.set(value == null ? "null" : value);
            }

            @Override
            public void onError(int code, String message) {
                result.set(code + ":" + message);
            }
        };
    }

    private Object finish(String missionId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        TaskRepository.getInstance().finishTask(this, missionId, TaskRepositoryTest.<String>into(result));
        return await(result);
    }

    @Test
    public void aTaskIsFinishedOnce() throws Exception {
        loginDevice();
        // The first finish succeeds with a null value.
        assertEquals("null", finish("100002"));

        AtomicReference<Object> list = new AtomicReference<>();
        TaskRepository.getInstance().loadTaskList(TaskRepositoryTest.<ArrayList<Task>>into(list));
        // Index 1 of the task list is the mission just finished, and it now reports itself
        // completed.
        Task task = ((ArrayList<Task>) await(list)).get(1);
        assertEquals("100002", task.getAppMissionId());
        assertTrue(task.isMissionCompleted(task));

        // A second finish and an unknown mission are refused, with no message.
        assertEquals("-1000:", finish("100002"));
        // Both refusals come as code -1000 with an empty message, the same code a failed
        // connection gets in the last test.
        assertEquals("-1000:", finish("999"));
    }

    @Test
    public void aNonZeroServerCodeReachesTheCallerWithItsMessage() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // No device is logged in here. The server answers with code 2 and its message, and both
        // are passed through unchanged.
        TaskRepository.getInstance().submitReward("ring", "s1", TaskRepositoryTest.<Object>into(result));
        assertEquals("2:未登录", await(result));
    }

    @Test
    public void anEmptyBodyIsReportedAsEmpty() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends status 200 with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort());
            AtomicReference<Object> result = new AtomicReference<>();
            TaskRepository.getInstance().loadAchievementDot("1", "2", TaskRepositoryTest.<Achievement>into(result));
            // A 200 with no body is reported with CallbackHelper's EMPTY_CODE and EMPTY_MESSAGE.
            assertEquals(CallbackHelper.EMPTY_CODE + ":" + CallbackHelper.EMPTY_MESSAGE, await(result));
        } finally {
            // Stopped in finally, so a failed assertion does not leave this server running.
            empty.stop(0);
        }
    }

    @Test
    public void aTransportFailureIsReportedUnderMinus1000() throws Exception {
        int closedPort;
        // The port is bound and released at once, so nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        AtomicReference<Object> result = new AtomicReference<>();
        TaskRepository.getInstance().loadAchievementDot("1", "2", TaskRepositoryTest.<Achievement>into(result));
        String error = (String) await(result);
        // Only the prefix is checked, because the rest of the connection error text names the host
        // and port.
        assertTrue(error, error.startsWith("-1000:Failed to connect to"));
    }
}
