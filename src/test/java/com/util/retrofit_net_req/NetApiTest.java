package com.util.retrofit_net_req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.application.MyApplication;
import com.box.blindbox.AppTestBase;
import com.box.blindbox.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.util.InterfaceUtils;
import com.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The network layer: each kind of answer reaches onSuccess or onFault with what the callers read. */
public class NetApiTest extends AppTestBase {

    @Test
    public void answersReachTheirCallbacks() {
        // status 200: onSuccess with the whole body
        String[] answer = getLoginSms(PHONE);
        JsonObject body = JsonParser.parseString(answer[0]).getAsJsonObject();
        assertEquals(200, body.get("status").getAsInt());
        synchronized (server.data) {
            assertEquals(server.data.getAsJsonObject("smsCodes").get(PHONE), body.get("data"));
        }

        // another status: onFault with its msg
        answer = getLoginSms("123");
        assertNull(answer[0]);
        assertEquals("手机号格式不正确", answer[1]);

        // an unknown token: onFault with the invalid-token text, which the toast turns into its own tip
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.token, "unknown");
        InterfaceUtils.getSystemConfig(data -> {
        }, InterfaceUtils.GetSystemConfigKey.convert);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(MyApplication.context.getString(R.string.netreq_tip_invalidToken), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerReachesOnFault() {
        server.stop();
        String[] answer = getLoginSms(PHONE);
        assertNull(answer[0]);
        assertEquals(MyApplication.context.getString(R.string.netreq_tip_fail), answer[1]);
    }

    /** {onSuccess's result, onFault's text} of one getLoginSms call. */
    private static String[] getLoginSms(String phone) {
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
        waitFor(() -> done[0]);
        return answer;
    }
}
