package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native side of SocketStream in libcc-adapter: each handle is a real TCP socket.
 */
public class Sockets {
    private static final Map<Long, Socket> sockets = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(1);

    public static long JniSocketCreate() {
        long handle = next.getAndIncrement();
        sockets.put(handle, new Socket());
        return handle;
    }

    /** Connects to "host:port". */
    public static boolean JniSocketConnect(long obj, String host) {
        int colon = host.lastIndexOf(':');
        try {
            sockets.get(obj).connect(new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1))), 5000);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static void JniSocketClose(long obj) {
        Socket socket = sockets.remove(obj);
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // closed already
        }
    }

    /** The next line, with its line end unless nonl; null at the end of the stream. */
    public static String JniSocketGetLine(long obj, boolean nonl) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            InputStream in = sockets.get(obj).getInputStream();
            for (int b; (b = in.read()) != -1; ) {
                line.write(b);
                if (b == '\n') {
                    break;
                }
            }
        } catch (IOException e) {
            return null;
        }
        String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
        if (text.isEmpty()) {
            return null;
        }
        return nonl ? text.replaceAll("\r?\n$", "") : text;
    }

    /** n bytes (minn), or what one read gives; null at the end of the stream. */
    public static String JniSocketRead(long obj, int n, boolean minn) {
        byte[] buffer = new byte[n];
        int got = 0;
        try {
            InputStream in = sockets.get(obj).getInputStream();
            do {
                int count = in.read(buffer, got, n - got);
                if (count < 0) {
                    break;
                }
                got += count;
            } while (minn && got < n);
        } catch (IOException e) {
            return null;
        }
        return got == 0 ? null : new String(buffer, 0, got, StandardCharsets.UTF_8);
    }

    public static int JniSocketWrite(long obj, String data, boolean sync) {
        try {
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            sockets.get(obj).getOutputStream().write(bytes);
            sockets.get(obj).getOutputStream().flush();
            return bytes.length;
        } catch (IOException e) {
            return -1;
        }
    }
}
