package com.zalbeto.mss.ui.activity;

import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbeto.mss.AppTestSupport;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Users of the stub server for the pages behind login: registers them (with an inviter's code to
 * make a team), buys goods through their affiliate links to make orders, and stores a login the
 * way LoginPresenter and UserPresenter store it.
 */
public abstract class AccountTestSupport extends AppTestSupport {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 90000));
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** A registered user: its id, mobile, invitation code and access token. */
    protected static class Account {
        String id;
        String mobile;
        String invitecode;
        JsonObject token;
    }

    /** Registers a new user with a unique mobile, invited by the given code when not null. */
    protected static Account register(String inviteCode) throws Exception {
        Account a = new Account();
        a.mobile = "1571" + String.format("%07d", 5000000 + NEXT.incrementAndGet());
        call("GET", "/own/api/sendmsg/" + a.mobile + "/1", null, null);
        JsonObject body = new JsonObject();
        body.addProperty("mobile", a.mobile);
        body.addProperty("code", smsCode(a.mobile));
        if (inviteCode != null) {
            body.addProperty("secret", inviteCode);
        }
        a.token = call("POST", "/own/api/register", body, null).getAsJsonObject("data");
        JsonObject profile = call("GET", "/own/api/profile", null, a).getAsJsonObject("data");
        a.id = profile.get("id").getAsString();
        a.invitecode = profile.get("invitecode").getAsString();
        return a;
    }

    /** Opens the goods' affiliate link for the user, which the server records as the user's order. */
    protected static void buy(Account a, String goodsId) throws Exception {
        buy(a, goodsId, 0);
    }

    /** The same for an order placed the given number of days ago. */
    protected static void buy(Account a, String goodsId, int daysAgo) throws Exception {
        HTTP.newCall(new Request.Builder().url(System.getProperty("app.server") + "/static/buy/" + goodsId + "?uid=" + a.id
                + "&days=" + daysAgo).build()).execute().close();
    }

    /** Binds an Alipay account with an SMS code sent to the user's mobile. */
    protected static void bindAliPay(Account a, String no, String name) throws Exception {
        call("GET", "/own/api/sendmsg/" + a.mobile + "/3", null, null);
        JsonObject body = new JsonObject();
        body.addProperty("ali_pay_no", no);
        body.addProperty("real_name", name);
        body.addProperty("code", smsCode(a.mobile));
        call("POST", "/own/api/pc/bindAliPay", body, a);
    }

    /** The SMS code the stub server sent last to a mobile, from whichever Robolectric sandbox started it. */
    @SuppressWarnings("unchecked")
    static String smsCode(String mobile) {
        return ((Function<String, String>) System.getProperties().get("stub.smsCode")).apply(mobile);
    }

    /** Stores the user's token as LoginPresenter does and its profile as UserPresenter does. */
    protected static void logIn(Account a) throws Exception {
        Gson gson = new Gson();
        TokenDataBean token = gson.fromJson(a.token, TokenDataBean.class);
        UserSession.getInstance().saveToken(token.getAccess_token());
        UserSession.getInstance().saveTokenData(token);
        PreferenceStore.getInstance().put("token_time", Long.valueOf(token.getExpires_in()));
        UserSession.getInstance().setRememberLogin(true);
        UserSession.getInstance().saveUser(gson.fromJson(call("GET", "/own/api/profile", null, a).get("data"), UserBean.class));
    }

    protected static JsonObject call(String method, String path, JsonObject body, Account auth) throws Exception {
        Request.Builder r = new Request.Builder().url(System.getProperty("app.server") + path)
                .method(method, body == null ? null : RequestBody.create(JSON, body.toString()));
        if (auth != null) {
            r.header("Authorization", "Bearer " + auth.token.get("access_token").getAsString());
        }
        try (okhttp3.Response res = HTTP.newCall(r.build()).execute()) {
            JsonObject o = new JsonParser().parse(res.body().string()).getAsJsonObject();
            if (o.get("code").getAsInt() != 0) {
                throw new IllegalStateException(path + ": " + o);
            }
            return o;
        }
    }
}
