// Stand-in for the external-IP service that MainActivity names, which no machine here reaches: it
// answers each request with the caller's address and CRLF, as the JVM's HTTP proxy on loopback.
package checkip;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CheckIpServer {
    public static void start() throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    do {
                        line = request.readLine(); // any request gets the answer
                    } while (line != null && !line.isEmpty());
                    String body = socket.getInetAddress().getHostAddress() + "\r\n";
                    String response = "HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\nConnection: close\r\n\r\n" + body;
                    socket.getOutputStream().write(response.getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    // a caller that went away: serve the next
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyHost", server.getInetAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }
}
