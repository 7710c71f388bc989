package com.mirelor.stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The server stand-in through HTTP: sign-in checks the password, and its token opens the patients list. */
public class StubServerTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(0).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private JsonObject login(String password) throws Exception {
        String cdata = "{\"user\":\"drwang\",\"pass\":\"" + ServerState.md5(password) + "\",\"identity\":\"doc\"}";
        return post("user/login", "ctime=1&cdata=" + URLEncoder.encode(cdata, "UTF-8"));
    }

    @Test
    public void signInHandsOutTheTokenThatOpensThePatientList() throws Exception {
        JsonObject wrong = login("nope");
        assertEquals(-202, wrong.get("s").getAsInt());
        assertEquals("user_login_2", wrong.get("m").getAsString());

        JsonObject noToken = post("Doc_patient_relation/get_patient_list", "version=0&page=0&page_size=50");
        assertEquals("token_2", noToken.get("m").getAsString());

        JsonObject right = login("doctor123");
        assertEquals(-200, right.get("s").getAsInt());
        String token = right.getAsJsonObject("d").get("token").getAsString();

        JsonObject list = post("Doc_patient_relation/get_patient_list", "version=0&page=0&page_size=50&token=" + token);
        assertEquals(-200, list.get("s").getAsInt());
        // the seed's two accepted patients; the third one's request waits in the request list
        assertEquals(2, list.getAsJsonArray("d").size());

        // a later sign-in of the same account replaces the token: the app shows "signed in elsewhere"
        login("doctor123");
        assertEquals(-206, post("user/check_token", "token=" + token).get("s").getAsInt());
    }
}
