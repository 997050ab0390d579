package com.velteto.accompanying.webservice;

import android.util.Base64;

import com.google.gson.Gson;
import com.velteto.accompanying.entity.Result;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One call of a web method: form fields POSTed to Config.URL + name with appCode and sign, the
 * answer kept as text and parsed with Gson.
 */
public class Method {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Context context;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    /**
     * The signed values in the order they were added, as given (before any Base64).
     */
    private final StringBuilder signed = new StringBuilder();
    private String originalData;

    Method(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Same as add(name, value, true, false): signed and sent as it is.
     */
    public void add(String name, String value) {
        add(name, value, true, false);
    }

    /**
     * @param sign   the value takes part in the request's sign
     * @param base64 the value is sent Base64 (UTF-8) encoded
     */
    public void add(String name, String value, boolean sign, boolean base64) {
        if (value == null) {
            value = "";
        }
        if (sign) {
            signed.append(value);
        }
        names.add(name);
        values.add(base64 ? Base64.encodeToString(value.getBytes(UTF_8), Base64.NO_WRAP) : value);
    }

    /**
     * POSTs to Config.URL + name and returns the answer text, or the fallback text of Result on
     * a timeout or another network failure.
     */
    public String invoke() {
        return call(Config.URL + name);
    }

    public <T> T invoke(Class<T> clazz) {
        return invokeOriginalData(invoke(), clazz);
    }

    /**
     * Parses the given text as invoke(Class) does; unparsable text gives Result.EXCEPTION_RESULT.
     */
    public <T> T invokeOriginalData(String text, Class<T> clazz) {
        T result = null;
        try {
            result = new Gson().fromJson(text, clazz);
        } catch (RuntimeException e) {
            // falls through to the fallback below
        }
        if (result == null) {
            result = new Gson().fromJson(Result.EXCEPTION_RESULT, clazz);
        }
        return result;
    }

    /**
     * The answer text of the last call; null when no answer came.
     */
    public String getOriginalData() {
        return originalData;
    }

    /**
     * POSTs the Base64 image as "bytestr" (signed) to url + methodName; strMsg of the answer is
     * the stored file name.
     */
    public static Result upLoadImage(String bytestr, String url, String methodName) {
        Method method = Context.instance().method(methodName);
        method.add("bytestr", bytestr);
        return method.invokeOriginalData(method.call(url + methodName), Result.class);
    }

    private String call(String url) {
        originalData = null;
        try {
            originalData = post(url);
            return originalData;
        } catch (InterruptedIOException e) {
            // SocketTimeoutException is one of these
            return Result.DEFAULT_RESULT;
        } catch (IOException | RuntimeException e) {
            // includes a malformed url and an answer other than 200
            return Result.NETWORK_WRONG_RESULT;
        }
    }

    private String post(String url) throws IOException {
        FormBody.Builder form = new FormBody.Builder(UTF_8);
        for (int i = 0; i < names.size(); i++) {
            form.add(names.get(i), values.get(i));
        }
        form.add("appCode", Config.APP_CODE);
        form.add("sign", md5(Config.APP_CODE + signed + Config.LOGIN_SIGN_KEY));
        Request request = new Request.Builder().url(url).post(form.build()).build();
        Response response = context.client.newCall(request).execute();
        try {
            if (response.code() != HttpURLConnection.HTTP_OK || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
