/*
 * Serves a websocket push channel on a loopback port that the system picks. An accept thread
 * starts one daemon reader per connection. Each reader answers the handshake, files its socket
 * under the request's sid and collects the client's text messages into received. Meanwhile, push
 * writes JSON text frames to the sockets filed under a sid.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's push socket (the address /api/ws/create hands to app.websocket.EventBus2): a
 * small RFC 6455 websocket endpoint on loopback. It answers the upgrade handshake, reads the
 * client's frames (text reports, ping, close) and sends text frames of the shape EventBus2 reads:
 * {"type": cmd, "code": 0, "data": ...}. The socket's query names the session (sid), so a frame can
 * go to the connections of one user.
 */
public class PushSocket {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket serverSocket;
    private final Map<Socket, String> clients = new HashMap<>();
    /**
     * Text frames the clients sent (reports such as {"model":"chat","action":"received",...}).
     */
    public final List<String> received = new ArrayList<>();
    /** Told the session of each connection that opens (to send what waited for it). */
    public java.util.function.Consumer<String> onOpen;

    public PushSocket() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "server-stand-in-ws");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (clients) {
            for (Socket socket : clients.keySet()) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    /**
     * Sends {"type": type, "code": 0, "data": data} to every open connection of the session sid
     * (null: to all).
     */
    public boolean push(String sid, String type, Object data) {
        JSONObject frame = new JSONObject();
        frame.put("type", type);
        frame.put("code", 0);
        frame.put("data", data);
        byte[] payload = JSON.toJSONString(frame).getBytes(StandardCharsets.UTF_8);
        boolean sent = false;
        synchronized (clients) {
            for (Map.Entry<Socket, String> client : new ArrayList<>(clients.entrySet())) {
                if (sid == null || sid.equals(client.getValue())) {
                    try {
                        writeFrame(client.getKey().getOutputStream(), 0x1, payload);
                        sent = true;
                    } catch (IOException e) {
                        clients.remove(client.getKey());
                    }
                }
            }
        }
        return sent;
    }

    public int connections() {
        synchronized (clients) {
            return clients.size();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> serve(socket), "server-stand-in-ws-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String request = readHead(in);
            String key = header(request, "Sec-WebSocket-Key");
            // Only the presence of Sec-WebSocket-Key is checked here. RFC 6455 also asks a server
            // to check the Upgrade, Connection and Sec-WebSocket-Version headers, and this stub
            // never reads them.
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.trim() + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            synchronized (clients) {
                clients.put(socket, sid(request));
            }
            if (onOpen != null) {
                onOpen.accept(sid(request));
            }
            readFrames(new DataInputStream(in), out);
        } catch (Exception ignored) {
        } finally {
            synchronized (clients) {
                clients.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void readFrames(DataInputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            int opcode = b0 & 0x0F;
            long length = b1 & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            // An unmasked client frame is accepted as it is here, whereas RFC 6455 has the server
            // close the connection.
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            if (opcode == 0x8) {
                synchronized (clients) {
                    writeFrame(out, 0x8, payload);
                }
                return;
            } else if (opcode == 0x9) {
                synchronized (clients) {
                    writeFrame(out, 0xA, payload);
                }
            } else if (opcode == 0x1 || opcode == 0x0) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    synchronized (received) {
                        received.add(message.toString("UTF-8"));
                    }
                    message.reset();
                }
            }
        }
    }

    private static void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xFF);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) {
                frame.write((int) ((long) payload.length >> (8 * i)) & 0xFF);
            }
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int c;
        while (matched < 4 && (c = in.read()) != -1) {
            head.write(c);
            matched = (c == '\r' || c == '\n') && (c == "\r\n\r\n".charAt(matched)) ? matched + 1 : (c == '\r' ? 1 : 0);
        }
        return head.toString("ISO-8859-1");
    }

    private static String header(String request, String name) {
        for (String line : request.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static String sid(String request) {
        String target = request.split("\r\n", 2)[0];
        int q = target.indexOf("sid=");
        if (q < 0) {
            return "";
        }
        String sid = target.substring(q + 4);
        int end = sid.indexOf('&');
        if (end < 0) {
            end = sid.indexOf(' ');
        }
        return end < 0 ? sid : sid.substring(0, end);
    }
}
