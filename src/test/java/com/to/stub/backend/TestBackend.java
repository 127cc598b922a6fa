package com.to.stub.backend;

import com.to.base.R;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.BindException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the backend stand-in where the app's server setting points, on a copy of the sample data
 * that a test may change.
 */
public class TestBackend extends ExternalResource {
    public File data;
    public BackendStandIn server;

    @Override
    protected void before() throws Exception {
        // A temporary copy, so setData never changes the sample file; after() deletes it.
        data = File.createTempFile("backend-data", ".json");
        Files.copy(Paths.get("stubs/com/to/stub/backend/backend-data.json"), data.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.to_sdk_server_env1)).getPort();
        // Another run on this machine may hold the port for a while: wait for it, bounded.
        for (int i = 0; server == null; i++) {
            try {
                server = new BackendStandIn(port, data);
            } catch (BindException e) {
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
        data.delete();
    }

    public void setData(String key, Object value) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
        // Removing first lets a null value delete the key, since putOpt skips a null value.
        json.remove(key);
        json.putOpt(key, value);
        Files.write(data.toPath(), json.toString().getBytes("UTF-8"));
    }

    /** The ids of the events received so far whose params hold every given "key=value". */
    public List<String> eventIds(String... params) {
        List<String> ids = new ArrayList<>();
        for (BackendStandIn.Event event : server.getEvents()) {
            boolean match = true;
            for (String param : params) {
                // The limit of 2 keeps any further "=" in the value. A param with no "=" throws,
                // and an event without the key never matches.
                String[] kv = param.split("=", 2);
                match &= kv[1].equals(event.params.get(kv[0]));
            }
            if (match) {
                ids.add(event.eventId);
            }
        }
        return ids;
    }

    /** Waits, bounded, until at least count matching events have arrived. */
    public List<String> awaitEventIds(int count, String... params) throws InterruptedException {
        // 500 rounds of 10 ms, about 5 s. On timeout it returns the events so far, possibly fewer
        // than count.
        for (int i = 0; i < 500 && eventIds(params).size() < count; i++) {
            Thread.sleep(10);
        }
        return eventIds(params);
    }
}
