/*
 * Drives NetApi calls against the test HTTP server held in the inherited `server` field and checks
 * which callback each kind of answer reaches. Each callback writes into a small array that the
 * test later reads, and waitFor polls a flag until the asynchronous answer has arrived.
 * getLoginSms packs the onSuccess/onFault pair into one String[2], so each test can assert on both
 * slots. The upload test stops the usual server and binds its own HttpServer to the same port, so
 * it can answer with an empty body.
 */
package com.util.retrofit_net_req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.data.ConfigData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.util.InterfaceUtils;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;

/** The network layer: each kind of answer reaches onSuccess or onFault with what the callers read. */
public class NetApiTest extends AppTestBase {

    @Test
    public void answersReachTheirCallbacks() {
        // status 200: onSuccess with the whole body
        String[] answer = getLoginSms(PHONE);
        // onSuccess receives the raw body text, so the test parses it again to check the status
        // and data fields.
        JsonObject body = JsonParser.parseString(answer[0]).getAsJsonObject();
        assertEquals(200, body.get("status").getAsInt());
        synchronized (server.data) {
            // The expected value is whatever the server stores under this phone in smsCodes,
            // compared as a JSON element, so its JSON type does not matter.
            assertEquals(server.data.getAsJsonObject("smsCodes").get(PHONE), body.get("data"));
        }

        // another status: onFault with its msg
        answer = getLoginSms("123");
        // The success slot stays null, which shows that only onFault ran for this answer.
        assertNull(answer[0]);
        assertEquals("手机号格式不正确", answer[1]);

        // an unknown token: onFault with the invalid-token text, which the toast turns into its own tip
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.token, "unknown");
        // The config callback is left empty, so this path is observed only through the toast that
        // the fault handling shows.
        InterfaceUtils.getSystemConfig(data -> {
        }, InterfaceUtils.GetSystemConfigKey.convert);
        // ShadowToast records the latest toast text, so this waits until any toast appears and
        // then compares it with the invalid-token string.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(MyApplication.context.getString(R.string.netreq_tip_invalidToken), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerReachesOnFault() {
        // With the server stopped, the connection itself fails, so onFault gets the generic
        // failure tip instead of a server msg.
        server.stop();
        String[] answer = getLoginSms(PHONE);
        assertNull(answer[0]);
        assertEquals(MyApplication.context.getString(R.string.netreq_tip_fail), answer[1]);
    }

    @Test
    public void uploadAnsweredWithAnEmptyBodyFails() throws Exception {
        server.stop();
        // The port comes from ConfigData.DomainName, so NetApi's requests arrive here;
        // server.stop() first frees that port, or the bind would fail.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(ConfigData.DomainName).getPort()), 0);
        empty.createContext("/", exchange -> {
            // A response length of -1 tells HttpServer that no body follows, so the upload sees
            // status 200 with an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            File image = new File(MyApplication.context.getFilesDir(), "upload.png");
            // Three arbitrary bytes are enough, since the test is about the answer, not the image
            // content.
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            boolean[] failed = {false};
            NetApi.uploadImg(image.getAbsolutePath(), new NetApi.UploadImgListener() {
                @Override
                public void fail() {
                    failed[0] = true;
                }

                @Override
                public void ok(String successMsg) {
                }
            });
            // Only fail() sets the flag, because ok is empty; the test completes only once the
            // empty answer is routed to fail.
            waitFor(() -> failed[0]);
        } finally {
            // Stopping with delay 0 in finally frees the port even when the wait throws.
            empty.stop(0);
        }
    }

    /** {onSuccess's result, onFault's text} of one getLoginSms call. */
    private static String[] getLoginSms(String phone) {
        // Arrays carry the results out of the anonymous callback, because captured locals must be
        // effectively final.
        String[] answer = new String[2];
        boolean[] done = {false};
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        NetApi.getLoginSms(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
                done[0] = true;
            }

            @Override
            public void onFault(String errorMsg) {
                answer[1] = errorMsg;
                done[0] = true;
            }
        }));
        // Either callback sets done, so this returns after whichever one fires, and the other slot
        // stays null.
        waitFor(() -> done[0]);
        return answer;
    }
}
