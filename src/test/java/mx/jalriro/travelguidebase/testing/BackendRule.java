package mx.jalriro.travelguidebase.testing;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import mx.jalriro.travelguidebase.network.TravelGuideApiBaseUrl;

/**
 * Starts the backend stand-in (stubs/backend) on 127.0.0.1, port 0, for one test and points the
 * app's base URL setting at it; stops it and restores the setting afterwards. The app's database
 * helper of an earlier test is dropped first, so the app opens this test's database.
 * Use: {@code @Rule public BackendRule backend = new BackendRule();}
 */
public class BackendRule extends ExternalResource {

    private BackendServer server;
    private String previousUrl;

    @Override
    protected void before() throws Exception {
        ListRows.forgetDatabaseHelper();
        previousUrl = System.getProperty(TravelGuideApiBaseUrl.BASE_URL_PROPERTY);
        server = BackendServer.start(0);
        System.setProperty(TravelGuideApiBaseUrl.BASE_URL_PROPERTY, server.getUrl());
    }

    @Override
    protected void after() {
        server.stop();
        if (previousUrl != null) System.setProperty(TravelGuideApiBaseUrl.BASE_URL_PROPERTY, previousUrl);
        else System.clearProperty(TravelGuideApiBaseUrl.BASE_URL_PROPERTY);
    }

    /** Base URL of the running stand-in, ending in "/". */
    public String getUrl() {
        return server.getUrl();
    }

    public BackendServer getServer() {
        return server;
    }

    /** Stops the stand-in now (the base URL keeps pointing at it): calls then fail as with a server that is down. */
    public void stop() {
        server.stop();
    }
}
