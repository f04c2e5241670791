package cn.sylatia.wordhandle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.util.newutil.ResponseOfTokenUtil;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stub.server.StubServers;

/** Shared by the tests and the start: servers, waiting on the main looper, screen texts, clicks, screenshots. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in servers (once) and clears what the app keeps in process-wide statics between
     * tests: SPUtils' cached preferences, ButterKnife's click guard and EventBus' subscribers.
     */
    public static void freshApp() {
        StubServers.startAll();
        SPUtils.getInstance().clear(true);
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper, moving its clock on as real time passes, until the condition holds, while OkHttp's threads deliver. */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until the requests a test left running have answered and runs what they posted, so that
     * no answer lands in the next test's start.
     */
    public static void settle() {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        do {
            waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0, 15000);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0);
    }

    /** Signs in at the backend stand-in with the phone number, as the sign-in screen does, and keeps the token. */
    public static void signInAtBackend(String phone) {
        ReqLoginBean req = new ReqLoginBean();
        req.setAppId("word_handle");
        req.setPhone(phone);
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseOfTokenUtil.setUserToken(new Gson().fromJson(response, RespLoginBean.class).getData());
            }
        });
        if (!waitFor(LoginUtils::isLogin, 10000)) {
            throw new AssertionError("not signed in");
        }
    }

    /** Texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first shown view whose text is exactly the given one. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Prints what the screen shows and saves it as target/screens/NAME.png. */
    public static void show(String name, View root) {
        System.out.println("== " + name + ": " + texts(root));
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screens.dir", "target/screens"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("   screenshot " + out.getPath());
    }

    /**
     * Until the returned Runnable runs, the app's requests on the given path get the given body as
     * their reply, or fail as if offline when body is null.
     */
    public static Runnable answer(String path, String body) {
        return intercept(path, chain -> {
            if (body == null) {
                throw new IOException("offline");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        });
    }

    /** Until the returned Runnable runs, the server's replies on the given path come the given time late. */
    public static Runnable delay(String path, long ms) {
        return intercept(path, chain -> {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        });
    }

    /** Until the returned Runnable runs, the app's requests on the given path go through onPath. */
    public static Runnable intercept(String path, Interceptor onPath) {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        List<Interceptor> before = client.interceptors();
        List<Interceptor> now = new ArrayList<>(before);
        now.add(chain -> chain.request().url().encodedPath().equals(path) ? onPath.intercept(chain) : chain.proceed(chain.request()));
        ReflectionHelpers.setField(client, "interceptors", now);
        return () -> ReflectionHelpers.setField(client, "interceptors", before);
    }
}
