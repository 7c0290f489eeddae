// Stand-in for the lock-screen theme server, which can't be had here: serves theme_list.json and its images on loopback.
package themeserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Stand-in for the lock screen theme server (the theme list theme_lock/theme_list.json and the
 * theme preview images). It serves the files of one folder over HTTP on loopback. In .json files
 * the text {{base}} is replaced by this server's address, so the list can name its own images.
 * Run: java themeserver.ThemeServer stubs/applock/theme_server [port]
 */
public class ThemeServer {

    private final File root;
    private final ServerSocket serverSocket;
    private Thread thread;

    public ThemeServer(File root, int port) throws IOException {
        this.root = root;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            String path = parts.length > 1 ? URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8") : "";
            File file = new File(root, path);
            if (parts.length < 2 || !"GET".equals(parts[0]) || path.contains("..") || !file.isFile()) {
                byte[] body = "not found".getBytes("UTF-8");
                out.write(("HTTP/1.0 404 Not Found\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                        + "\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
            } else {
                byte[] body = readAll(file);
                String type = "application/octet-stream";
                if (file.getName().endsWith(".json")) {
                    body = new String(body, "UTF-8").replace("{{base}}", getBaseUrl()).getBytes("UTF-8");
                    type = "application/json";
                } else if (file.getName().endsWith(".png")) {
                    type = "image/png";
                }
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                        + "\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ThemeServer server = new ThemeServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.start();
        System.out.println(server.getBaseUrl() + "/theme_lock/theme_list.json");
        server.thread.join();
    }
}
