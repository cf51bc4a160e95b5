/*
 * Builds GET, POST, PUT and DELETE requests (form, raw JSON and multipart) plus downloads and
 * bitmap fetches, and hands each one to the shared OkHttpIO client. The map-based builders skip
 * null values. Every method that takes an APIRequestCallback sends success to dealRequestResult
 * and exceptions to dealRequestResultFail, so callers see one flow: onComplete first, then
 * onSuccess or onError. The result handler reads the JSON envelope's "code": "1" passes the whole
 * body to onSuccess, "401" cancels all requests and logs the user out, and any other code goes to
 * onError. Downloads and bitmaps skip that handler and forward straight to their own listeners.
 */
package com.renvenia.lzcu.io.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvenia.lzcu.common.LogoutHelp;
import com.renvenia.lzcu.io.http.OkHttpIO;
import com.renvenia.lzcu.io.http.ProgressRequestBody;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.Constants;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.listener.BitmapCallback;
import com.melrovel.library.listener.Callback;
import com.melrovel.library.listener.OnDownloadListener;
import com.melrovel.library.utils.LogUtils;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 网络请求及结果处理
 */
public class MainApiIO {

    /**
     * Marked volatile so the double-checked lock in getInstance publishes a fully built object;
     * without it another thread could see the reference before the constructor finishes.
     */
    private volatile static MainApiIO instance;

    /**
     * Shared content type for the three raw JSON methods (postRawRequest, putRawRequest,
     * deleteRawRequest), so their bodies are sent as UTF-8 JSON.
     */
    private static final MediaType JSONMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Lazy singleton with double-checked locking. The outer null check avoids taking the lock once
     * the instance exists. The inner check stops two threads that both passed the outer check from
     * each creating an instance.
     */
    public static MainApiIO getInstance() {
        if (instance == null) {
            synchronized (MainApiIO.class) {
                if (instance == null) {
                    instance = new MainApiIO();
                }
            }
        }
        return instance;
    }

    /**
     * get请求
     *
     * @param url        请求的URL
     * @param paramsMaps 请求的参数的map
     */
    public void getRequest(String url, Map<String, String> paramsMaps, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        SortedMap<String, String> signParams = new TreeMap<>();
        // The query string is built on top of the URL itself. Keys and values are appended exactly
        // as given, in the map's iteration order.
        StringBuilder params = new StringBuilder(url);
        if (paramsMaps != null && paramsMaps.size() > 0) {
            // The "?" is added before null filtering. If every value is null the URL ends as
            // "url?", and the trim below turns it back into "url".
            params.append("?");
            // 参数拼接
            for (String key : paramsMaps.keySet()) {
                // Entries with null values are left out of the query entirely rather than sent as
                // empty.
                String mValue = paramsMaps.get(key);
                if (mValue != null) {
                    params.append(key).append("=").append(mValue).append("&");
                    signParams.put(key, mValue);
                }
            }
            // Drops the final character, the trailing "&" (or the lone "?" when nothing was
            // appended). For example, {a=1, b=null} first gives "url?a=1&", which becomes
            // "url?a=1".
            params = new StringBuilder(params.substring(0, params.length() - 1));
        }

        // OkHttpIO reports success as a pair of HTTP status (_1) and body text (_2). These feed
        // dealRequestResult, which checks for status 200 before parsing.
        OkHttpIO.getInstance().get(params.toString(), new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });

    }

    /**
     * post请求
     *
     * @param url        请求的URL
     * @param paramsMaps 请求的参数的map
     */
    public void postRequest(String url, Map<String, String> paramsMaps, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // Form-encoded body. Each non-null value is trimmed before it is added, so " 5 " is sent
        // as "5".
        FormBody.Builder builder = new FormBody.Builder();
        SortedMap<String, String> signParams = new TreeMap<>();
        if (paramsMaps != null && paramsMaps.size() > 0) {
            for (String key : paramsMaps.keySet()) {
                String mValue = paramsMaps.get(key);
                if (mValue != null) {
                    builder.add(key, mValue.trim());
                    signParams.put(key, mValue.trim());
                }
            }
            // Debug-only dump of the parameters. It walks the original map, so null values show up
            // here as "null" even though they were not sent.
            if (Constants.isDebug) {
                StringBuilder params = new StringBuilder();
                for (String key : paramsMaps.keySet()) {
                    params.append(key).append("=").append(paramsMaps.get(key)).append("; ");
                }
                LogUtils.d("network--->params: " + params);
            }
        }

        // Same result routing as getRequest: the status and body go to dealRequestResult, and
        // exceptions go to dealRequestResultFail.
        OkHttpIO.getInstance().post(url, builder.build(), new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });

    }

    /**
     * 以json请求
     *
     * @param url          url
     * @param json         json参数
     * @param callback
     */
    public void postRawRequest(String url, String json, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // The JSON text is sent as given, with no parsing or checking here. A string that is not
        // valid JSON still goes out, and only the server response decides the outcome.
        RequestBody requestBody = RequestBody.create(JSONMediaType, json);
        LogUtils.d("network--params", json);

        OkHttpIO.getInstance().post(url, requestBody, new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });


    }

    /**
     * 上传
     */
    public void uploadFile(String url, final Map<String, String> paramsMaps, File file, int id, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // Wraps the file so the progress listener gets updates tagged with id. The part is sent as
        // generic binary data.
        ProgressRequestBody fileRequestBody = new ProgressRequestBody(id, MediaType.parse("application/octet-stream"), file, progressListener);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The server receives the file under the form field "multipartFile", with the file name
        // supplied by the progress body.
        builder.addFormDataPart("multipartFile", fileRequestBody.getFilename(), fileRequestBody);
        // Extra text fields are added after the file part, and null values are skipped as in the
        // form requests.
        if (paramsMaps != null && paramsMaps.size() > 0) {
            for (String key : paramsMaps.keySet()) {
                String mValue = paramsMaps.get(key);
                if (mValue != null) {
                    builder.addFormDataPart(key, mValue);
                }
            }
        }

        OkHttpIO.getInstance().post(url, builder.build(), new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });
    }

    /**
     * 上传
     */
    public void uploadFiles(String url, List<String> paths, final Map<String, String> paramsMaps, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // paths is iterated without a null check, so it must not be null. Each path becomes its
        // own part, all under the same field name "image", with the file's own name as filename.
        // An empty list sends only the text fields.
        for (String path : paths) {
            File file = new File(path);
            // Every file is labelled with the wildcard image type whatever its real content, and
            // it is read from disk when the body is written.
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("image", file.getName(), body);
        }
        if (paramsMaps != null && paramsMaps.size() > 0) {
            for (String key : paramsMaps.keySet()) {
                String mValue = paramsMaps.get(key);
                if (mValue != null) {
                    builder.addFormDataPart(key, mValue);
                }
            }
        }
        OkHttpIO.getInstance().post(url, builder.build(), new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });
    }

    /**
     * 上传
     */
    public void uploadFileByte(String url, final Map<String, String> paramsMaps, byte[] byteMpdata, int id, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // Same multipart layout as uploadFile, but the content comes from an in-memory byte array.
        // The progress body still supplies the filename for the "multipartFile" part.
        ProgressRequestBody fileRequestBody = new ProgressRequestBody(id, MediaType.parse("application/octet-stream"), byteMpdata, progressListener);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("multipartFile", fileRequestBody.getFilename(), fileRequestBody);
        if (paramsMaps != null && paramsMaps.size() > 0) {
            for (String key : paramsMaps.keySet()) {
                String mValue = paramsMaps.get(key);
                if (mValue != null) {
                    builder.addFormDataPart(key, mValue);
                }
            }
        }

        OkHttpIO.getInstance().post(url, builder.build(), new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });
    }

    /**
     * put请求
     *
     * @param url        请求的URL
     * @param paramsMaps 请求的参数的map
     * @param callback   结果回调
     */
    public void putRequest(String url, Map<String, String> paramsMaps, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // PUT form body. Values are trimmed and nulls skipped, the same as postRequest.
        FormBody.Builder builder = new FormBody.Builder();
        if (paramsMaps != null && paramsMaps.size() > 0) {
            for (String key : paramsMaps.keySet()) {
                String mValue = paramsMaps.get(key);
                if (mValue != null) {
                    builder.add(key, mValue.trim());
                }
            }
            // Debug parameter dump, matching postRequest, so null values print as "null".
            if (Constants.isDebug) {
                StringBuilder params = new StringBuilder();
                for (String key : paramsMaps.keySet()) {
                    params.append(key).append("=").append(paramsMaps.get(key)).append("; ");
                }
                LogUtils.d("network--->params: " + params);
            }
        }

        // Results go through the shared handler, so a 401 envelope on a PUT also triggers logout.
        OkHttpIO.getInstance().put(url, builder.build(), new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });

    }

    /**
     * 以json请求
     *
     * @param url          url
     * @param json         json参数
     * @param callback
     */
    public void putRawRequest(String url, String json, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // Raw JSON PUT that reuses the shared JSON media type. The JSON is logged at error level,
        // not debug.
        RequestBody requestBody = RequestBody.create(JSONMediaType, json);
        LogUtils.e("network---params" + json);

        // Status and body go to dealRequestResult, and exceptions go to dealRequestResultFail, as
        // with every callback-based method here.
        OkHttpIO.getInstance().put(url, requestBody, new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });

    }

    /**
     * 下载
     *
     * @param url              url
     * @param downloadListener 监听
     */
    public void postDownLoad(String url, final String savePath, final String saveName, final OnDownloadListener downloadListener) {
        LogUtils.d("--->url: " + url);
        // The inner listener null-checks the caller's listener before each event, so callers may
        // pass null to download without progress or result reports. Results are not parsed as JSON
        // and never reach dealRequestResult.
        OkHttpIO.getInstance().postDownload(url, savePath, saveName, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                if (downloadListener != null) {
                    downloadListener.onDownloadSuccess();
                }
            }

            @Override
            public void onDownloading(long total, long current) {
                // total and current are passed through unchanged from OkHttpIO, so their units and
                // meaning are whatever OkHttpIO reports.
                if (downloadListener != null) {
                    downloadListener.onDownloading(total, current);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(e);

                }
            }
        });
    }

    /**
     * 下载
     *
     * @param url              url
     * @param downloadListener 监听
     */
    public void postDownLoad(String url, final File saveFile, final OnDownloadListener downloadListener) {
        LogUtils.d("--->url: " + url);
        // Same pass-through as the savePath/saveName overload, but the target is given as a single
        // File.
        OkHttpIO.getInstance().postDownload(url, saveFile, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                if (downloadListener != null) {
                    downloadListener.onDownloadSuccess();
                }
            }

            @Override
            public void onDownloading(long total, long current) {
                if (downloadListener != null) {
                    downloadListener.onDownloading(total, current);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(e);
                }
            }
        });
    }

    /**
     * delete请求
     *
     * @param url        请求的URL
     * @param paramsMaps 请求的参数的map
     * @param callback   结果回调
     */
    public void deleteRequest(String url, Map<String, String> paramsMaps, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // DELETE with a form body instead of query parameters. Values are trimmed and nulls
        // skipped, as in postRequest.
        FormBody.Builder builder = new FormBody.Builder();
        if (paramsMaps != null && paramsMaps.size() > 0) {
            for (String key : paramsMaps.keySet()) {
                String mValue = paramsMaps.get(key);
                if (mValue != null) {
                    builder.add(key, mValue.trim());
                }
            }
            // Debug parameter dump, matching postRequest and putRequest.
            if (Constants.isDebug) {
                StringBuilder params = new StringBuilder();
                for (String key : paramsMaps.keySet()) {
                    params.append(key).append("=").append(paramsMaps.get(key)).append("; ");
                }
                LogUtils.d("network--->params: " + params);
            }
        }

        // The delete outcome is routed like the other callback-based methods, including 401 logout
        // handling.
        OkHttpIO.getInstance().delete(url, builder.build(), new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });

    }

    /**
     * delete请求
     *
     * @param url          url
     * @param json         json参数
     * @param callback
     */
    public void deleteRawRequest(String url, String json, final APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // Raw JSON DELETE. Unlike postRawRequest and putRawRequest, the JSON body is not logged.
        RequestBody requestBody = RequestBody.create(JSONMediaType, json);

        OkHttpIO.getInstance().delete(url, requestBody, new Callback<Tuple2<Integer, String>, Exception>() {
            @Override
            public void onSuccess(Tuple2<Integer, String> res) {
                dealRequestResult(res._1, res._2, callback);
            }

            @Override
            public void onError(Exception error) {
                dealRequestResultFail(error, callback);
            }
        });

    }

    /**
     * Bypasses dealRequestResult. Here onSuccess or onError fires first and onComplete second, the
     * reverse of the string requests. A null callback silently drops the result.
     */
    public void getBitmap(String url, final APIRequestCallback<Bitmap, Tuple2<Integer, String>> callback) {
        OkHttpIO.getInstance().getBitmap(url, new BitmapCallback<Bitmap, String>() {

            @Override
            public void onSuccess(Bitmap res) {
                if (callback != null) {
                    callback.onSuccess(res);
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    // A bitmap failure has no HTTP or envelope code, so it is reported with the
                    // fixed code -1 and the error text.
                    callback.onError(new Tuple2<>(-1, error));
                    callback.onComplete();
                }

            }
        });
    }

    /**
     * 请求结果处理
     *
     * @param resultCode 状态码
     * @param resultBody 返回内容
     */
    private void dealRequestResult(int resultCode, String resultBody, APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // With a null callback the whole result is dropped, including the 401 branch. A request
        // made without a callback therefore never triggers logout.
        if (callback != null) {
            //请求结束
            callback.onComplete();

            // onComplete has already fired above, so any exception caught here leaves the caller
            // with onComplete only and neither onSuccess nor onError.
            try {
                // Only HTTP 200 is parsed. Any other status goes to onError with the HTTP code and
                // the raw body, for example a 500 becomes (500, body).
                if (resultCode == 200) {
                    // A body that is not a JSON object makes this step or the field reads below
                    // throw. The catch block then logs the exception, and the callback gets no
                    // result.
                    JSONObject jsonObject = JSON.parseObject(resultBody);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The envelope code is read as a string, so both the number 1 and the string
                    // "1" match. On success the caller receives the full unparsed body, not just a
                    // data field.
                    if (TextUtils.equals("1", code)) { // 成功
                        callback.onSuccess(resultBody);
                    } else if (TextUtils.equals("401", code)) { // 登录失效
                        // On an expired login, all in-flight requests are cancelled, a re-login
                        // toast is shown and logout runs. The callback gets neither onSuccess nor
                        // onError.
                        OkHttpIO.getInstance().cancelAll();
                        ToastUtils.showShort("请重新登录");
                        LogoutHelp.doLogout(true, 2);
                    } else { // 提示错误
                        // Any other envelope code is reported with the server's message. The code
                        // is read again as an integer, so a code that cannot convert to an integer
                        // throws into the catch block and the callback gets no result.
                        callback.onError(new Tuple2<>(jsonObject.getInteger("code"), message));
                    }
                } else {
                    callback.onError(new Tuple2<>(resultCode, resultBody));
                }
            } catch (Exception e) {
                // Only logs the failure. The caller has already seen onComplete and receives
                // nothing more.
                LogUtils.e("数据解析异常: " + e.getMessage());
            }

        }
    }

    /**
     * 请求结果错误处理
     *
     * @param error 异常代码
     */
    private void dealRequestResultFail(Exception error, APIRequestCallback<String, Tuple2<Integer, String>> callback) {
        // As in dealRequestResult, onComplete runs before any error is reported, and a null
        // callback skips both the callback and the log.
        if (callback != null) {
            //请求结束
            callback.onComplete();
            // Maps three network exception types to fixed local codes: unknown host gives 253,
            // timeout gives 254 and refused connection gives 252. Hosts and connections share the
            // same user-facing message.
            if (error instanceof UnknownHostException) {
                callback.onError(new Tuple2<>(253, "网络连接异常, 请检查网络设置"));
            } else if (error instanceof SocketTimeoutException) {
                callback.onError(new Tuple2<>(254, "请求超时"));
            } else if (error instanceof ConnectException) {
                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
            }
            // This log runs for every failure. Any exception type not matched above reaches the
            // caller only as onComplete, with no onError.
            LogUtils.e("数据请求异常: " + error.getMessage());
        }
    }

}
