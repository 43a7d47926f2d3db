/*
 * Checks how the HTTP adapter routes requests. When the revise.portal system property is set, a
 * URL on any host goes to that portal with its path and query kept. Without the property, the
 * URL's own host is asked. An error status or a refused connection comes back as null.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ie.drataza.revise.Adaptor.HttpAdapter;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

public class HttpAdapterTest extends AppHost {

    @Test
    public void aUrlOnAnotherHostReachesThePortalSettingWithItsPathAndQuotedQuery() {
        String body = new HttpAdapter().makeServiceCall("https://clubs.example/portal/MobileApp/golfclub.php?country=IE");

        assertTrue(body.contains("St. Kevin's College"));
        // The space in the query is sent percent-encoded as %20.
        new HttpAdapter().makeServiceCall(Constants.URL_STUDYENGINEMANUAL + "101&clientid=5001&timeevent=1 Hour");
        assertTrue(queries("studyenginemanualV1.php").get(0).endsWith("&timeevent=1%20Hour"));
    }

    @Test
    public void withoutTheSettingTheUrlsOwnHostIsAsked() {
        System.clearProperty("revise.portal");
        String body = new HttpAdapter().makeServiceCall(portal.baseUrl() + "/any/folder/golfclub.php?country=GB");

        assertTrue(body.contains("Belfast High School"));
    }

    @Test
    public void aRefusedConnectionOrAnErrorStatusGivesNull() throws IOException {
        assertNull(new HttpAdapter().makeServiceCall("https://portal.example/portal/MobileApp/nosuchscript.php"));
        int closed;
        // Port 0 gets a free port, and closing the socket at once leaves nothing listening there,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("revise.portal", "http://127.0.0.1:" + closed);
        assertNull(new HttpAdapter().makeServiceCall(Constants.URL_GOLFCLUB + "IE"));
    }
}
