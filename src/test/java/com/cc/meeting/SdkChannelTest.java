/*
 * Tests the SDK's message channel end to end and the SocketStream line client. After sign-in, a
 * Recorder given to LoginWebSocket collects callbacks while a text message to u1 in c1 is
 * acknowledged, delivered once and stored as a session with one unread message. Logout must then
 * kill the reader and make further sends fail. The socket tests each run a one-connection loopback
 * ServerSocket on a free port in a background thread, covering the welcome exchange, a refused
 * connection, and line and byte reads.
 */
package com.cc.meeting;

import android.content.Intent;

import com.calvovex.adapter.jnipack.JniDbMsg;
import com.calvovex.adapter.jnipack.jniclass.roster.JniDeptCount;
import com.calvovex.adapter.message.IMessageHandler;
import com.calvovex.adapter.message.MsgNotify;
import com.calvovex.adapter.msgdefine.IMsgRecv;
import com.calvovex.adapter.msgdefine.MsgStruct;
import com.calvovex.adapter.msgdefine.SendMsgBody;
import com.calvovex.adapter.msgdefine.SessionDetails;
import com.calvovex.adapter.sdkmanager.SdkManager;
import com.calvovex.adapter.socket.SocketStream;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.event.EMSdkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J20 the SDK's message channel and store, J21 SocketStream. */
@RunWith(RobolectricTestRunner.class)
public class SdkChannelTest {
    @Rule
    public final Host host = new Host();

    /** What the channel reports to its caller. */
    static class Recorder implements IMessageHandler {
        /**
         * Copy-on-write lists and volatile flags let the test thread, polling through host.until,
         * see writes made by the channel's own threads.
         */
        final List<IMsgRecv> messages = new CopyOnWriteArrayList<>();
        final List<MsgNotify> notes = new CopyOnWriteArrayList<>();
        volatile boolean connected;
        volatile boolean killed;

        public void onMessage(IMsgRecv msg) {
            messages.add(msg);
        }

        public void onMsgStatusNotify(MsgNotify notify) {
            notes.add(notify);
        }

        public void onConnected() {
            connected = true;
        }

        public void onReaderKilled() {
            killed = true;
        }

        /**
         * Callbacks the test does not assert on are left empty.
         */
        public void onDisconnected() {
        }

        public void onLoginWebSockFail() {
        }

        public void onSendFailed() {
        }

        public void onDeptCount(JniDeptCount count) {
        }
    }

    @Test
    public void aMessageToOneselfIsAcknowledgedDeliveredAndStored() throws Exception {
        host.start(LoginActivity.class, new Intent());
        SignInTest.signIn(host);
        final SdkManager sdk = EMSdkManager.getInstance().getSDkManager();
        assertTrue(host.until(() -> sdk.GetLogDetail("").is_login()));
        final Recorder recorder = new Recorder();
        // LoginWebSocket must return true and then report onConnected before any message is sent.
        assertTrue(sdk.LoginWebSocket(recorder));
        assertTrue(host.until(() -> recorder.connected));

        final SendMsgBody msg = new SendMsgBody();
        // The status notes for this message carry back sMsgTag tag-1; sToId and sToCid address u1
        // in c1.
        msg.sMsgTag = "tag-1";
        msg.sToId = "u1";
        msg.sToCid = "c1";
        msg.sToNick = "张伟";
        msg.llMsgTime = System.currentTimeMillis();
        msg.mbSendMessage.AddText("你好");
        // SendMsgToServer is retried through host.until until it returns true.
        assertTrue(host.until(() -> sdk.SendMsgToServer(msg)));
        // Waits for one delivered message and two status notes; the further 200 ticks then check
        // that no second delivery arrives.
        assertTrue(host.until(() -> recorder.messages.size() == 1 && recorder.notes.size() == 2));
        host.run(200);
        assertEquals(1, recorder.messages.size());
        assertEquals("你好", ((MsgStruct) recorder.messages.get(0)).mbMessage.GetListMsgBody().get(0).sMsgDetails);
        // Keeps the last note whose iStatus is 2; if none has that status, received stays null and
        // the next line throws.
        MsgNotify received = null;
        for (MsgNotify note : recorder.notes) {
            received = note.iStatus == 2 ? note : received;
        }
        assertEquals("tag-1", received.sMsgTag);
        assertEquals("u1", received.sSesId);
        assertTrue(sdk.Ping());

        // The stored session list must hold one session for u1, with the text as its last content
        // and one unread message.
        List<SessionDetails> sessions = JniDbMsg.JniGetSessionList(sdk.GetSdkObJect()).lSessionList;
        assertEquals(1, sessions.size());
        assertEquals("u1", sessions.get(0).sSesId);
        assertEquals("你好", sessions.get(0).sLastContent);
        assertEquals(1, sessions.get(0).unreadnum);

        sdk.Logout();
        // After Logout, onReaderKilled must fire and a resend of the same message must return
        // false.
        assertTrue(host.until(() -> recorder.killed));
        assertFalse(sdk.SendMsgToServer(msg));
    }

    @Test
    public void socketStreamTalksToALineServer() throws Exception {
        // Port 0 picks a free port, with a backlog of 1 on loopback. The thread reads one line and
        // answers "welcome " plus that line with CRLF, so testNet must have sent hello world and
        // returned the reply without its line end.
        try (final ServerSocket peer = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try (Socket s = peer.accept()) {
                    String hello = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    OutputStream out = s.getOutputStream();
                    out.write(("welcome " + hello + "\r\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    // The exception is wrapped and ends only the server thread, so a failure there
                    // shows up as a wrong reply or as join timing out.
                    throw new IllegalStateException(e);
                }
            });
            server.start();
            assertEquals("welcome hello world", SocketStream.testNet("127.0.0.1:" + peer.getLocalPort()));
            server.join(5000);
        }

        int closed;
        // The socket is opened and closed only to get a port with no listener; connect must then
        // return false and testNet return "connect error!".
        try (ServerSocket gone = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = gone.getLocalPort();
        }
        assertFalse(new SocketStream("127.0.0.1:" + closed).connect());
        assertEquals("connect error!", SocketStream.testNet("127.0.0.1:" + closed));
    }

    @Test
    public void socketStreamReadsLinesAndBytes() throws Exception {
        try (final ServerSocket peer = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try (Socket s = peer.accept()) {
                    // Sends a CRLF line, an LF line and five bytes with no line end, then blocks
                    // on read so the socket stays open until the client writes.
                    s.getOutputStream().write("one\r\ntwo\nABCDE".getBytes(StandardCharsets.UTF_8));
                    s.getOutputStream().flush();
                    s.getInputStream().read();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            server.start();
            SocketStream stream = new SocketStream("127.0.0.1:" + peer.getLocalPort());
            assertTrue(stream.connect());
            // getLine keeps the CRLF, getLineNonl drops the bare LF, and read(5) takes exactly the
            // five trailing bytes.
            assertEquals("one\r\n", stream.getLine());
            assertEquals("two", stream.getLineNonl());
            assertEquals("ABCDE", stream.read(5));
            assertTrue(stream.write("x"));
            stream.close();
            server.join(5000);
        }
    }
}
