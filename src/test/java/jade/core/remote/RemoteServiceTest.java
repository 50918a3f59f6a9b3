/*
 * Runs the remote service end to end against one embedded Jetty server that all tests share,
 * started before the first test and stopped after the last. Client tests build a proxy for a
 * servlet path and check returned values, rethrown service exceptions and RemoteAccessException
 * messages. Servlet tests send raw HTTP requests and check status codes.
 */
package jade.core.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import example.GreetingExample.GreetingService;
import example.GreetingExample.GreetingServlet;
import jade.core.remote.client.ServiceFactory;
import jade.core.remote.support.RemoteAccessException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoteServiceTest {

    private static Server server;

    private static String base;

    // records whether the servlet ever read one back
    public static class Probe implements Serializable {
        /**
         * Static so the test can read it after the servlet in the same JVM deserializes a Probe;
         * Java serialization calls the private readObject hook below on each read, and that hook
         * sets it.
         */
        static boolean read;

        private void readObject(ObjectInputStream in) {
            read = true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new Server(new InetSocketAddress("localhost", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(GreetingServlet.class, "/greeting");
        // answers every POST with a serialized String instead of a reply
        context.addServlet(new ServletHolder(new HttpServlet() {
            protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
                // A well-formed serialized object of the wrong type, so the client can read it but
                // gets something that is not a reply.
                new ObjectOutputStream(response.getOutputStream()).writeObject("not a reply");
            }
        }), "/string");
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static GreetingService proxy(String path) throws Exception {
        return (GreetingService) ServiceFactory.getInstance().create(GreetingService.class, base + path);
    }

    /**
     * Passes only if greet throws RemoteAccessException with exactly this message; returning
     * normally reaches fail, and any other exception propagates out of the test.
     */
    private static void assertRemoteAccessFails(String path, String message) throws Exception {
        try {
            proxy(path).greet("Ann");
            fail("RemoteAccessException expected");
        } catch (RemoteAccessException ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    private static HttpURLConnection open(String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/greeting").openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    /**
     * Writes a serialized object straight into the request body, bypassing the proxy, so the
     * servlet's handling of arbitrary payloads can be checked; returns the HTTP status.
     */
    private static int post(Object body) throws IOException {
        HttpURLConnection connection = open("POST");
        connection.setDoOutput(true);
        ObjectOutputStream oos = new ObjectOutputStream(connection.getOutputStream());
        oos.writeObject(body);
        oos.close();
        return connection.getResponseCode();
    }

    @Test
    public void callReturnsWhatTheServerMethodReturned() throws Exception {
        assertEquals("Hello, Ann", proxy("/greeting").greet("Ann"));
    }

    @Test
    public void callRethrowsWhatTheServerMethodThrew() throws Exception {
        try {
            proxy("/greeting").greet("");
            fail("IllegalArgumentException expected");
        } catch (IllegalArgumentException ex) {
            assertEquals("name is empty", ex.getMessage());
        }
    }

    @Test
    public void unansweredUrlFailsAsRemoteAccess() throws Exception {
        // No servlet is mounted at this path, so the server answers with an error status and the
        // client reports a remote access failure.
        assertRemoteAccessFails("/missing", "Can't access HTTP invoker remote service");
    }

    @Test
    public void answerThatIsNotAReplyFailsAsRemoteAccess() throws Exception {
        assertRemoteAccessFails("/string", "Deserialized object needs to be assignable to type RemoteReply");
    }

    @Test
    public void createWithAClassReturnsALocalInstance() throws Exception {
        // Passing a class instead of an interface is expected to give a plain local instance, not
        // a proxy.
        assertTrue(ServiceFactory.getInstance().create(ArrayList.class, base + "/greeting") instanceof ArrayList);
    }

    @Test
    public void servletRefusesGet() throws Exception {
        HttpURLConnection connection = open("GET");
        assertEquals(400, connection.getResponseCode());
        // The delimiter matches only the start of input, so next returns the whole error page as
        // one token.
        String page = new Scanner(connection.getErrorStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("RemoteServiceServlet requires POST"));
    }

    @Test
    public void servletAnswersACallThatIsNotARemoteCallWith500() throws Exception {
        assertEquals(500, post("not a call"));
        // Probe is serializable but is not a RemoteCall; the assertion below requires the servlet
        // to reject it without running its readObject hook.
        assertEquals(500, post(new Probe()));
        assertFalse("a class that no service method takes was deserialized", Probe.read);
    }

}
