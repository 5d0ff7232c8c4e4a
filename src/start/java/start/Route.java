/*
 * The host's network for a run under Robolectric: every HTTP(S) request the app makes goes to the
 * configuration server replacement on 127.0.0.1, with its request path kept; requests that already
 * name 127.0.0.1 go where they say. Installed once per
 * JVM; port() points it at the server of the moment.
 */
package start;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public class Route {
    /**
     * Volatile because connect reads it on whichever thread opens a connection while toServer
     * writes it under the class lock; every request reads the current value, so calling toServer
     * again moves later requests to the new server.
     */
    private static volatile int serverPort;
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
     * second call, so this flag keeps later toServer calls to a port change.
     */
    private static boolean installed;

    public static synchronized void toServer(int port) {
        serverPort = port;
        if (installed) return;
        installed = true;
        // Any protocol starting with "http" (http and https) gets the routing handler; returning
        // null for the rest leaves them to the JVM's default handlers.
        URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new Routed(url);
            }
        } : null);
    }

    private static class Routed extends HttpURLConnection {
        private HttpResponse<byte[]> response;

        Routed(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            // Returning early once a response is held lets getResponseCode, getInputStream and
            // getHeaderField each call connect, while the request goes out only once per
            // connection.
            if (response != null) return;
            URI target = URI.create("127.0.0.1".equals(url.getHost()) ? url.toString()
                    : "http://127.0.0.1:" + serverPort + url.getFile());
            try {
                response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(target).build(),
                        HttpResponse.BodyHandlers.ofByteArray());
            } catch (InterruptedException e) {
                // connect may only throw IOException, so the interruption is wrapped and callers
                // see it as an ordinary I/O failure.
                throw new IOException(e);
            }
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return response.statusCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            // The whole body is held as bytes, so each call returns a new stream that starts from
            // the first byte.
            return new ByteArrayInputStream(response.body());
        }

        @Override
        public String getHeaderField(String name) {
            try {
                connect();
            } catch (IOException e) {
                // getHeaderField cannot throw IOException, so a failed request reads the same as a
                // missing header.
                return null;
            }
            return response.headers().firstValue(name).orElse(null);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
