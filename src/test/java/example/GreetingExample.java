/*
 * Starts an embedded Jetty server on a free localhost port and mounts a greeting servlet that
 * implements the service interface. It then calls the servlet through a client proxy built from
 * the interface and URL, printing one greeting per command-line argument. The server is stopped in
 * a finally block even if a call fails.
 */
package example;

import jade.core.remote.client.ServiceFactory;
import jade.core.remote.server.RemoteServiceServlet;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
  <p>Hosts a service servlet in embedded Jetty and calls it through the proxy.
 */
public class GreetingExample {

    public interface GreetingService {
        String greet(String name);
    }

    public static class GreetingServlet extends RemoteServiceServlet implements GreetingService {
        public String greet(String name) {
            // An empty name throws here, and the test expects the proxy to rethrow this exception
            // on the client side with the same message.
            if (name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }
            return "Hello, " + name;
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new InetSocketAddress("localhost", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(GreetingServlet.class, "/greeting");
        server.setHandler(context);
        server.start();
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            GreetingService service = (GreetingService) ServiceFactory.getInstance().create(GreetingService.class,
                    "http://localhost:" + port + "/greeting");
            for (String name : args) {
                System.out.println(service.greet(name));
            }
        }
        finally {
            server.stop();
        }
    }

}
