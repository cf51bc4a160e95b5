/*
 * Tests how MainApiIO handles responses from the app's stub server and from a local HttpServer. A
 * body code of 1 goes to onSuccess, and other codes and non-200 statuses go to onError as a (code,
 * message) pair. A 502 shows a toast, and a 401 clears the token and opens the login page with
 * neither callback. Result records what each callback received, and get() waits for onComplete, so
 * every check sees a finished request. The last test sends raw OkHttpIO requests to show that the
 * token header follows the stored token.
 */
package com.renvenia.lzcu.io.api;

import static com.renvenia.lzcu.TestSupport.awaitOpen;
import static com.renvenia.lzcu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.renvenia.lzcu.TestSupport;
import com.renvenia.lzcu.io.http.OkHttpIO;
import com.renvenia.lzcu.ui.activity.login.IdLoginActivity;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 响应包装规则（code 1 成功、401 退出登录、其它 code 报错、HTTP 非 200 报错、502 提示稍后再试）与 token 请求头
 */
@RunWith(RobolectricTestRunner.class)
public class MainApiIOTest {

    /**
     * Base of the API paths that the stub server answers.
     */
    private static final String API = "https://www.edu-platform.example/cemooc/api/v1";

    /** 记下回调收到的内容 */
    static class Result implements APIRequestCallback<String, Tuple2<Integer, String>> {
        /**
         * Each field stays null or false until its callback runs, so an assertNull proves that
         * callback never fired.
         */
        String body;
        Tuple2<Integer, String> error;
        boolean complete;

        @Override
        public void onSuccess(String response) {
            body = response;
        }

        @Override
        public void onError(Tuple2<Integer, String> errorMsg) {
            error = errorMsg;
        }

        @Override
        public void onComplete() {
            complete = true;
        }
    }

    private static Result get(String url, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha_type", "2");
        Result r = new Result();
        // getRequest returns at once; the callbacks arrive later on the main looper.
        MainApiIO.getInstance().getRequest(url, params, r);
        // Waits for onComplete rather than for the body or the error, because the 502 case is
        // checked without either of them.
        waitUntil(() -> r.complete);
        return r;
    }

    @Test
    public void envelopeCodesAndHttpStatus() throws Exception {
        // code 1：onSuccess 拿到整段响应
        Result ok = get(API + "/user/captcha", "13800000001");
        assertNull(ok.error);
        assertEquals(1, JSON.parseObject(ok.body).getIntValue("code"));
        // The captcha payload must mention the phone number that was sent.
        assertTrue(ok.body, JSON.parseObject(ok.body).getString("data").contains("13800000001"));
        // 其它 code：onError(code, message)
        Result refused = get(API + "/user/captcha", "13899999999");
        assertNull(refused.body);
        assertEquals(1001, (int) refused.error._1);
        assertEquals("该手机号未注册", refused.error._2);
        // HTTP 非 200：onError(状态码, 响应体)
        Result missing = get("https://www.edu-platform.example/no/such.json", "13800000001");
        assertNull(missing.body);
        assertEquals(404, (int) missing.error._1);
        assertEquals("not found: /no/such.json", missing.error._2);
        // HTTP 502：提示稍后再试，请求照样结束（加载框得以关闭）
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            // A length of -1 sends headers with no body.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        busy.start();
        try {
            // The URL uses the port the server actually bound.
            Result crowded = get("http://127.0.0.1:" + busy.getAddress().getPort() + "/busy", "13800000001");
            assertNull(crowded.body);
            assertEquals("前方拥挤，前方拥挤，请稍后再试", TestSupport.lastToast());
        } finally {
            // stop(0) frees the port at once, even when an assertion fails.
            busy.stop(0);
        }
    }

    @Test
    public void code401LogsOutWithoutCallback() {
        // A token the stub does not know, so the request is answered with 401.
        SharedPreUtils.getInstance().saveUserToken("token-unknown-to-server");
        Result r = new Result();
        MainApiIO.getInstance().postRequest(API + "/user/student/userinfo", null, r);
        // The login page starting is the only sign of the 401, since neither callback runs;
        // awaitOpen waits for it.
        IdLoginActivity login = awaitOpen(IdLoginActivity.class);
        // The keyType extra tells the login page why it was opened.
        assertEquals("token_invalid", login.getIntent().getStringExtra("keyType"));
        assertNull(r.body);
        assertNull(r.error);
        // The token is read back as an empty string once it has been cleared.
        assertEquals("", SharedPreUtils.getInstance().getUserToken());
    }

    @Test
    public void tokenHeaderSentOnlyWhenStored() throws Exception {
        String url = API + "/resource/rec/project";
        // execute() runs synchronously on the test thread; before signIn this request is expected
        // to carry no token.
        Response anonymous = OkHttpIO.getInstance().get(url).execute();
        // The header is read from the request attached to the response, so headers added inside
        // the client are included.
        assertNull(anonymous.request().header("token"));
        assertEquals(401, JSON.parseObject(anonymous.body().string()).getIntValue("code"));

        // signIn leaves a token stored in SharedPreUtils.
        TestSupport.signIn();
        String token = SharedPreUtils.getInstance().getUserToken();
        assertFalse(token.isEmpty());
        Response signed = OkHttpIO.getInstance().get(url).execute();
        assertEquals(token, signed.request().header("token"));
        // The same URL that gave code 401 anonymously now gives code 1.
        assertEquals(1, JSON.parseObject(signed.body().string()).getIntValue("code"));
    }
}
