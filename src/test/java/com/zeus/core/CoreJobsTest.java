/*
 * Robolectric tests of the core SDK's network requests, made through LogTags against a local
 * backend that the custom Application starts once and points the SDK at through manifest
 * meta-data. Some tests instead point the SDK at a one-off HttpServer that answers every request
 * with a fixed body; those servers are stopped after each test. Each Result records one outcome.
 * await polls that outcome while idling the main looper, giving up after about 5 s. The same file
 * also covers the city code kept in ZeusCache and the clicks on the comment dialog.
 */
package com.zeus.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.comment.dialog.CommentDialog;
import com.zeus.core.impl.location.CityCodeHelper;
import com.zeus.core.impl.module.account.model.LoginData;
import com.zeus.core.impl.module.account.model.UserInfo;
import com.zeus.core.impl.module.comment.CommentListener;
import com.zeus.core.impl.net.response.LogTags;
import com.zeus.core.impl.support.faq.QuestionCategory;
import com.zeus.example.ExampleApplication;
import com.zeus.example.MainActivity;
import com.zeus.stub.server.ZeusServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreJobsTest.App.class)
public class CoreJobsTest {

    /**
     * Static so one backend outlives the per-test Application instances; each onCreate points the
     * URL back at it, undoing changes made by earlier tests.
     */
    private static ZeusServer server;
    /**
     * Servers made by answer(), stopped after each test.
     */
    private final List<HttpServer> crafted = new ArrayList<>();

    /** The example's Application, started with zeus_server_url pointed at the backend stand-in. */
    public static class App extends ExampleApplication {
        @Override
        public void onCreate() {
            try {
                if (server == null) {
                    // Port 0 lets the system pick a free port; getPort() reports the one chosen.
                    server = ZeusServer.start(0);
                }
            } catch (IOException e) {
                // onCreate cannot throw a checked exception, so the IOException is wrapped.
                throw new RuntimeException(e);
            }
            // Set before super.onCreate() so the URL is already in the meta-data when the
            // example's start runs.
            setting(this, "zeus_server_url", "http://127.0.0.1:" + server.getPort());
            super.onCreate();
        }
    }

    /**
     * Either callback sets done last. code stays null on success, which makes assertFailed fail
     * for a request that succeeded.
     */
    static class Result<T> implements Callback<T> {
        T data;
        Integer code;
        String msg;
        boolean done;

        public void onSuccess(T d) {
            data = d;
            done = true;
        }

        public void onFailed(int c, String m) {
            code = c;
            msg = m;
            done = true;
        }
    }

    /**
     * A String Result that is also a RequestCallback, for the request methods that take that type.
     */
    static class Raw extends Result<String> implements RequestCallback {
    }

    @After
    public void stopCrafted() {
        crafted.forEach(s -> s.stop(0));
    }

    @Test
    public void codeMsgDataFamily() {
        Result<String> login = new Result<>(), register = new Result<>();
        Raw badId = new Raw(), cert = new Raw(), query = new Raw();
        // All five requests are sent before any await, so they are in flight together; each is
        // checked afterwards.
        LogTags.requestAccountLogin(p("account", "neo", "password", "x"), login);
        LogTags.requestAccountRegister(p("account", "neo"), register);
        LogTags.requestRealNameCertification(p("userId", "u1", "name", "N", "idCard", "123"), badId);
        LogTags.requestRealNameCertification(p("userId", "u1", "name", "N", "idCard", "110101199001011234"), cert);
        LogTags.requestRealNameQuery(p("userId", "u2"), query);
        assertEquals("neo", JSON.parseObject(await(login).data).getString("account"));
        // Register without a password fails with -2 and the server's message.
        assertFailed(await(register), -2, "missing parameter: password");
        // certification passes the server's own code on
        assertFailed(await(badId), 0, "invalid id card");
        assertTrue(JSON.parseObject(await(cert).data).getBooleanValue("adult"));
        // u2 was never certified, so the query fails with -2.
        assertFailed(await(query), -2, "not certified");
    }

    @Test
    public void successMessageDataFamily() {
        Result<LoginData> login = new Result<>();
        Result<UserInfo> user = new Result<>(), noUser = new Result<>();
        Result<JSONObject> portrait = new Result<>();
        LogTags.requestLogin(p("account", "neo"), login);
        LogTags.requestUserRefresh(p("userId", "7", "account", "neo"), user);
        // Without userId the refresh fails with code 205, not the -2 seen in other failures.
        LogTags.requestUserRefresh(p("account", "neo"), noUser);
        LogTags.requestUserPortrait(p("account", "neo"), portrait);
        assertEquals("neo", await(login).data.account);
        assertNotNull(login.data.userId);
        assertEquals("7", await(user).data.userId);
        assertEquals("neo", user.data.account);
        assertFailed(await(noUser), 205, "missing parameter: userId");
        // The portrait request fails with the generic message.
        assertFailed(await(portrait), -2, "request failed.");
    }

    @Test
    public void faqListSkipsIncompleteEntries() throws IOException {
        Result<List<QuestionCategory>> empty = new Result<>(), one = new Result<>(), skipped = new Result<>();
        Raw submit = new Raw();
        LogTags.requestCommonQuestions(p(), empty);
        LogTags.requestSubmitQuestion(p("question", "充值未到账", "category", "充值"), submit);
        LogTags.requestCommonQuestions(p(), one);
        // Before any question is submitted, the list request fails with "data is null".
        assertFailed(await(empty), -2, "data is null");
        assertEquals("1", await(submit).data);
        assertEquals("充值", await(one).data.get(0).categoryName);
        assertEquals("充值未到账", one.data.get(0).questions.get(0).question);

        // Category A has no questions, B has no categoryId, and C has one question with an empty
        // answer plus q2/a2; only C survives, holding only q2.
        answer("{\"code\":1,\"data\":[{\"categoryId\":\"1\",\"categoryName\":\"A\",\"questions\":[]},"
                + "{\"categoryName\":\"B\",\"questions\":[{\"question\":\"q\",\"answer\":\"a\"}]},"
                + "{\"categoryId\":\"3\",\"categoryName\":\"C\",\"questions\":[{\"question\":\"q\",\"answer\":\"\"},{\"question\":\"q2\",\"answer\":\"a2\"}]}]}");
        LogTags.requestCommonQuestions(p(), skipped);
        List<QuestionCategory> list = await(skipped).data;
        assertEquals(1, list.size());
        assertEquals("C", list.get(0).categoryName);
        assertEquals(1, list.get(0).questions.size());
        assertEquals("a2", list.get(0).questions.get(0).answer);
    }

    @Test
    public void sensitiveWordsAreRejectedAndTracked() {
        Raw clean = new Raw(), dirty = new Raw();
        LogTags.requestSensitiveWordsCheck(p("gameId", "g"), "你好", ContentType.CHAT, clean);
        LogTags.requestSensitiveWordsCheck(p("gameId", "g"), "不要赌博", ContentType.NICKNAME, dirty);
        assertEquals("你好", await(clean).data);
        assertFailed(await(dirty), -2, "sensitive word: 赌博");
        // The failed check is tracked with the text, the content type and the server message, as
        // an EventTracker log line.
        assertTrue(ShadowLog.getLogsForTag("com.zeus.analytics.impl.core.EventTracker").stream().anyMatch(l ->
                l.msg.equals("[track] sensitive_words_check_failed [不要赌博, NICKNAME, sensitive word: 赌博]")));
    }

    @Test
    public void cdKeyNeedsAGoodSignatureAndAFreshTimestamp() throws Exception {
        Raw noKey = new Raw(), badSign = new Raw(), good = new Raw(), stale = new Raw();
        LogTags.requestUseCdKey(p("cdKey", "ABC"), noKey);
        // With no app key on the backend, the request fails with 1102.
        assertFailed(await(noKey), 1102, "server holds no app key");

        server.setAppKey("test-key");
        // A client key that differs from the backend's makes the signature check fail.
        setting(ZeusSDK.getInstance().getContext(), "zeus_app_key", "other-key");
        LogTags.requestUseCdKey(p("cdKey", "ABC"), badSign);
        assertFailed(await(badSign), 1102, "验签失败");
        setting(ZeusSDK.getInstance().getContext(), "zeus_app_key", "test-key");
        LogTags.requestUseCdKey(p("cdKey", "ABC"), good);
        assertEquals("product_ABC", await(good).data);

        // a correctly signed answer from three minutes ago
        String ts = String.valueOf(System.currentTimeMillis() - 180_000);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("test-key".getBytes(UTF_8), "HmacSHA256"));
        StringBuilder sign = new StringBuilder();
        // HMAC-SHA256 over "cdKey=ABC&product=p&timestamp=" plus ts, with each byte written as two
        // lowercase hex digits.
        for (byte b : mac.doFinal(("cdKey=ABC&product=p&timestamp=" + ts).getBytes(UTF_8))) {
            sign.append(String.format("%02x", b));
        }
        // data is a JSON string nested inside the JSON body, hence the double escaping.
        answer("{\"code\":1,\"data\":\"{\\\"cdKey\\\":\\\"ABC\\\",\\\"product\\\":\\\"p\\\"}\",\"timestamp\":\"" + ts + "\",\"sign\":\"" + sign + "\"}");
        LogTags.requestUseCdKey(p("cdKey", "ABC"), stale);
        // The signature matches, so the rejection comes from the three-minute-old timestamp.
        assertFailed(await(stale), 1102, "验证失败");
    }

    @Test
    public void transportFailureReachesTheCaller() throws IOException {
        // Starting and then stopping a server yields a port with nothing listening.
        ZeusServer stopped = ZeusServer.start(0);
        stopped.stop();
        setting(ZeusSDK.getInstance().getContext(), "zeus_server_url", "http://127.0.0.1:" + stopped.getPort());
        Raw order = new Raw();
        LogTags.requestOrder(p("userId", "u", "productId", "p"), order);
        assertEquals(Integer.valueOf(-1), await(order).code);
        // The transport error arrives as code -1 with the exception's text in the message.
        assertTrue(order.msg, order.msg.contains("ConnectException"));
    }

    @Test
    public void startStoresTheCityCodeAndKeepsItAgainstBadCodes() throws IOException {
        // the start asked for the location; LocationListener stored its answer
        until(() -> ZeusCache.getInstance().getString("core_location_city_code") != null);
        Raw location = new Raw();
        LogTags.requestLocation(location);
        // The city code sits at data.code in the location answer.
        String code = JSON.parseObject(await(location).data).getJSONObject("data").getString("code");
        assertEquals(code, CityCodeHelper.getCityCode());
        assertTrue(ZeusCache.getInstance().getString("core_location_info").contains(code));

        // too short or not a number: the code kept is the last good one
        answer("{\"code\":1,\"data\":{\"code\":\"12\",\"occurTime\":1}}");
        CityCodeHelper.refreshLocation();
        // The cache takes "12" as it comes, while getCityCode() keeps the earlier code.
        until(() -> "12".equals(ZeusCache.getInstance().getString("core_location_city_code")));
        CityCodeHelper.setCityCode("53ab");
        assertEquals(code, CityCodeHelper.getCityCode());
        CityCodeHelper.setCityCode("5301");
        // A four-digit numeric code is accepted.
        assertEquals("5301", CityCodeHelper.getCityCode());
    }

    @Test
    public void commentDialogClicksReachTheListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CommentDialog dialog = new CommentDialog(activity).setListener(new CommentListener() {
            public void onGiftClick() {
                clicks.add("gift");
            }

            public void onActionClick() {
                clicks.add("action");
            }

            public void onCloseClick() {
                clicks.add("close");
            }
        });
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        for (String id : new String[]{"gift", "action", "close"}) {
            // Checked before each click, so gift and action leave the dialog open and only close
            // dismisses it.
            assertTrue(dialog.isShowing());
            View view = dialog.findViewById(activity.getResources().getIdentifier("zeus_dialog_comment_" + id, "id", activity.getPackageName()));
            view.performClick();
        }
        assertEquals(Arrays.asList("gift", "action", "close"), clicks);
        assertFalse(dialog.isShowing());
    }

    /**
     * Writes into the application meta-data that the shadow PackageManager hands out; requests
     * made afterwards see the new value.
     */
    static void setting(Context c, String key, String value) {
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).applicationInfo.metaData.putString(key, value);
    }

    /** A backend that gives every request this body; the SDK is pointed at it. */
    private void answer(String body) throws IOException {
        // Loopback only, on a free port.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            // Every path gets status 200 and the same body, with its exact byte length.
            byte[] bytes = body.getBytes(UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        s.start();
        crafted.add(s);
        setting(ZeusSDK.getInstance().getContext(), "zeus_server_url", "http://127.0.0.1:" + s.getAddress().getPort());
    }

    /**
     * Takes key/value pairs in order; p() gives an empty map, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> p(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private static void until(BooleanSupplier done) {
        // Up to 500 rounds of 10 ms sleep plus a main-looper idle, about 5 s. The idle delivers
        // callbacks posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    private static <R extends Result<?>> R await(R r) {
        until(() -> r.done);
        return r;
    }

    /**
     * Compares the boxed code, so a success with a null code fails here too.
     */
    private static void assertFailed(Result<?> r, int code, String msg) {
        assertEquals(Integer.valueOf(code), r.code);
        assertEquals(msg, r.msg);
    }
}
