/*
 * Checks TaskHelper's mission reward check and mission finish against the local server, and with
 * no server at all. Answers records, in order, every callback a check gets, and keeps the first
 * one in its own reference, which the test awaits. finish waits for a single success or failure.
 * Tests log a device in before using missions, and the last test points HttpClient at a port where
 * nothing listens.
 */
package com.renrefen.megatron.task.helper;

import static org.junit.Assert.assertEquals;

import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.http.HttpClient;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

public class TaskHelperTest extends ServerTestBase {

    /** Keeps every answer: "true:50", "false:50" or "complete", space separated. */
    private static class Answers implements TaskHelper.RewardCallback {
        /**
         * Appends every answer, so a listener that is called twice shows two entries; StringBuffer
         * is synchronized for answers coming from other threads.
         */
        final StringBuffer all = new StringBuffer();
        /**
         * Only the first answer stays here, because compareAndSet against null ignores later ones.
         */
        final AtomicReference<String> first = new AtomicReference<>();

        @Override
        public void onResult(boolean success, String remark) {
            add(success + ":" + remark);
        }

        @Override
        public void onComplete() {
            add("complete");
        }

        private void add(String answer) {
            all.append(all.length() == 0 ? "" : " ").append(answer);
            first.compareAndSet(null, answer);
        }
    }

    private Answers check(String missionId) {
        Answers answers = new Answers();
        // The test instance is passed as the first argument. Answers arrive asynchronously, so
        // callers await first before reading them.
        TaskHelper.checkMissionReward(this, missionId, answers);
        return answers;
    }

    /** "success" or "failure". */
    private String finish(String missionId) throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<>();
        TaskHelper.finishMission(this, missionId, new TaskHelper.TaskCallback() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFailure() {
                result.set("failure");
            }
        });
        return await(result);
    }

    @Test
    public void aFinishedMissionIsRewardedAndAnOpenOneIsNot() throws Exception {
        loginDevice();
        assertEquals("success", finish("100002"));
        // The server refuses a second finish of the same mission.
        assertEquals("failure", finish("100002"));

        // After the finish, 100002 is reported rewarded with 100 and the open 100001 not rewarded
        // with 50. The unknown 999 reports complete with no result.
        assertEquals("true:100", await(check("100002").first));
        assertEquals("false:50", await(check("100001").first));
        assertEquals("complete", await(check("999").first));
    }

    @Test
    public void checksStartedTogetherShareOneLoadAndAreEachAnsweredOnce() throws Exception {
        loginDevice();
        // Two checks are started back to back; each must get exactly one answer, for its own
        // mission.
        Answers first = check("100003");
        Answers second = check("100001");
        await(first.first);
        await(second.first);
        // A later load must not reach the listeners that already had their answer.
        await(check("100002").first);
        // The third check ran after both had answered; one entry in each buffer shows it did not
        // reach them.
        assertEquals("false:30", first.all.toString());
        assertEquals("false:50", second.all.toString());
    }

    @Test
    public void withoutServerTheCheckCompletesAndTheFinishFails() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket gives a free loopback port with no listener, so
        // requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        // With no server, the check reports complete rather than a result, while finish reports
        // failure.
        assertEquals("complete", await(check("100001").first));
        assertEquals("failure", finish("100001"));
    }
}
