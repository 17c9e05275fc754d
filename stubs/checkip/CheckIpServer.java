// Stand-in for the external-IP web service that MainActivity names, which no machine here
// reaches: a small HTTP server on a loopback port that answers each request with the caller's
// address as it sees it, followed by CRLF. The app reaches it as its HTTP proxy: start() sets the
// JVM's proxy setting to it.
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
                        line = request.readLine(); // the request line and headers: any request gets the answer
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
