/*
 * Wraps one shared OkHttpClient for the app's GET, POST, PUT, DELETE, bitmap and file-download
 * requests. Every request passes through an interceptor that attaches the stored user token and a
 * JSON-serialized HeaderInfo as headers. The callback variants of the verb methods read the whole
 * body as text and post the result to the main thread, reporting only HTTP 502 as an error. Bitmap
 * results are also posted to the main thread, while download listeners are called on OkHttp's
 * worker thread. The cancel methods stop calls through the client's dispatcher.
 */
package com.renvenia.lzcu.io.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvenia.lzcu.entity.HeaderInfo;
import com.renvenia.lzcu.utils.SharedPreUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.Constants;
import com.melrovel.library.io.kit.ThreadPoolKit;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.BitmapCallback;
import com.melrovel.library.listener.Callback;
import com.melrovel.library.listener.OnDownloadListener;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 当前项目的简单封装
 */
public class OkHttpIO {


    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile OkHttpIO instance;

    private OkHttpClient okHttpClient;

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread; the callback
     * and bitmap methods use it to deliver results.
     */
    private Handler mHandler;

    /**
     * Serialized into the base_info header on each request at send time, so later changes to this
     * object appear on later requests.
     */
    private HeaderInfo headerInfo = new HeaderInfo();

    private OkHttpIO() {

        // Pool of 1 to 12 threads whose idle threads beyond the core one are released after 60
        // seconds; the Dispatcher runs enqueued calls on it.
        ExecutorService executorService = ThreadPoolKit.createThreadPoolExecutor(1, 12, 60, TimeUnit.SECONDS, "app-http");
        Dispatcher dispatcher = new Dispatcher(executorService);
        // At most 10 calls run at once; further enqueued calls wait in the dispatcher's queue,
        // which is what cancelTag and cancelAll also walk.
        dispatcher.setMaxRequests(10);
        try {

            //创建OkHttpClient对象
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(180, TimeUnit.SECONDS)// 设置连接超时
                    .readTimeout(60, TimeUnit.SECONDS)// 设置读取超时
                    .writeTimeout(60, TimeUnit.SECONDS)// 设置写入超时
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(appendHeaderParamInterceptor)
                    .dispatcher(dispatcher)
                    .build();
        } catch (Exception e) {
            // On failure okHttpClient stays null; only the cancel methods check for that.
            LogUtils.e("okHttpClient Exception" + e.getMessage());
        }
        // The interceptor field used by the builder above is already set here, because Java runs
        // field initializers before the constructor body.
        mHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * 设置请求头参数
     */
    private Interceptor appendHeaderParamInterceptor = chain -> {
        // Runs for every call made by this client, on the calling thread for synchronous calls or
        // the worker thread for enqueued ones. The token is re-read from SharedPreUtils each time,
        // so a token saved by a previous response is sent on the next request. add appends rather
        // than replaces, so a request that already has these headers carries both values.
        Request request = chain.request();
        Headers.Builder builder = request.headers().newBuilder();
        //----------- token --------//
        String token = SharedPreUtils.getInstance().getUserToken();
        // With no stored token the header is omitted entirely rather than sent empty.
        if (!StringUtils.isEmpty(token)) {
            builder.add("token", token);
        }
        //----------  添加requestInfo
        builder.add("base_info", JSON.toJSONString(headerInfo));
        // base_info is always added, even when no token is stored.
        LogUtils.d("token-info",JSON.toJSONString(headerInfo));
        //---------- build
        Request newRequest = request.newBuilder().headers(builder.build()).build();
        //---------- 处理结果
        return chain.proceed(newRequest);
    };


    /**
     * Lazily creates the singleton; the second null check inside the lock stops two threads that
     * both passed the first check from building two clients.
     */
    public static OkHttpIO getInstance() {
        if (instance == null) {
            synchronized (OkHttpIO.class) {
                if (instance == null) {
                    instance = new OkHttpIO();
                }
            }
        }
        return instance;
    }


    /**
     * Returns an unstarted Call; the caller must execute or enqueue it. The interceptor adds
     * headers only when the call runs.
     */
    public Call get(String url) {
        Request.Builder mBuilder = new Request.Builder().url(url).get();
        if (Constants.isDebug) {
            LogUtils.d( "netWork--->url: " + url);
        }
        Request request = mBuilder.build();
        return okHttpClient.newCall(request);
    }


    /**
     * All outcomes reach the callback on the main thread. Network failures go to onError with the
     * IOException. A 502 shows a toast and goes to onError as IOException("HTTP 502"). Every other
     * status, including 4xx and other 5xx, goes to onSuccess; for example a 404 with body "x"
     * yields Tuple2(404, "x").
     */
    public void get(String url, final Callback<Tuple2<Integer, String>, Exception> callback) {
        get(url).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    mHandler.post(() -> callback.onError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // string() reads the whole body into memory and closes it, so the body can't be
                // read again later in this callback.
                String result = response.body().string();
                LogUtils.d( "netWork---请求返回码：" + code);
                LogUtils.d( "netWork---请求返回信息：" + result);
                // The check is exact: only 502 takes this branch; 500 or 503 go to onSuccess.
                if(code == 502){
                    mHandler.post(() -> ToastUtils.showShort("前方拥挤，前方拥挤，请稍后再试"));
                    if (callback != null) {
                        mHandler.post(() -> callback.onError(new IOException("HTTP " + code)));
                    }
                }else {
                    if (callback != null) {
                        mHandler.post(() -> callback.onSuccess(new Tuple2<>(code, result)));
                    }
                }
            }
        });
    }


    /**
     * Decodes the whole response body as one image. BitmapFactory.decodeStream returns null when
     * the bytes are not a decodable image, and that null is posted to onSuccess. The status code
     * is not checked before decoding. Failures pass only the exception message to onError.
     */
    public void getBitmap(String url, final BitmapCallback<Bitmap, String> callback) {
        Request request = new Request.Builder().url(url).get().build();
        LogUtils.d( "netWork--->url: " + url);
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    mHandler.post(() -> callback.onError(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = response.body().byteStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // Closing the byte stream also closes the response body so the connection can be
                // reused.
                inputStream.close();
                if (callback != null) {
                    mHandler.post(() -> callback.onSuccess(bitmap));
                }
            }
        });


    }


    /**
     * A null body is replaced by an empty form body, because OkHttp requires a body for POST. The
     * returned Call is unstarted.
     */
    public Call post(String url, RequestBody requestBody) {
        if (requestBody == null) {
            requestBody = new FormBody.Builder().build();
        }
        LogUtils.d( "netWork--->url: " + url);
        Request.Builder mBuilder = new Request.Builder().url(url).post(requestBody);
        Request request = mBuilder.build();
        return okHttpClient.newCall(request);
    }

    /**
     * Results are delivered like the GET callback variant: 502 goes to onError, other statuses go
     * to onSuccess. Unlike PUT and DELETE, this variant reads the new token from a response header
     * named "token".
     */
    public void post(String url, RequestBody requestBody, final Callback<Tuple2<Integer, String>, Exception> callback) {
        if (requestBody == null) {
            requestBody = new FormBody.Builder().build();
        }
        post(url, requestBody).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                LogUtils.e( "netWork--->error: " + error.getMessage() + "  " + error);
                if (callback != null) {
                    mHandler.post(() -> callback.onError(error));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // the token header is left out of the log
                LogUtils.d( "response--header", response.headers().newBuilder().removeAll("token").build().toString());
                // A non-empty token header replaces the stored token, and the interceptor sends it
                // on following requests; an absent or empty header leaves the stored token
                // unchanged.
                String token = response.headers().get("token");
                if (!TextUtils.isEmpty(token)) {
                    SharedPreUtils.getInstance().saveUserToken(token);
                }
                String result = response.body().string();
                LogUtils.d( "netWork---请求返回码：" + code);
                LogUtils.d( "netWork---请求返回信息：" + result);
                if(code == 502){
                    mHandler.post(() -> ToastUtils.showShort("前方拥挤，前方拥挤，请稍后再试"));
                    if (callback != null) {
                        mHandler.post(() -> callback.onError(new IOException("HTTP " + code)));
                    }
                }else {
                    if (callback != null) {
                        mHandler.post(() -> callback.onSuccess(new Tuple2<>(code, result)));
                    }
                }
            }
        });
    }


    /**
     * Same as post(url, body) but with PUT; a null body becomes an empty form body since PUT also
     * needs one.
     */
    public Call put(String url, RequestBody requestBody) {
        if (requestBody == null) {
            requestBody = new FormBody.Builder().build();
        }
        LogUtils.d( "netWork--->url: " + url);
        Request.Builder mBuilder = new Request.Builder().url(url).put(requestBody);
        Request request = mBuilder.build();
        return okHttpClient.newCall(request);
    }


    /**
     * Result routing matches the POST variant, except the renewed token is read from the
     * "access-token" response header.
     */
    public void put(String url, RequestBody requestBody, final Callback<Tuple2<Integer, String>, Exception> callback) {
        if (requestBody == null) {
            requestBody = new FormBody.Builder().build();
        }
        put(url, requestBody).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                LogUtils.e( "netWork--->error: " + error.getMessage() + "  " + error);
                if (callback != null) {
                    mHandler.post(() -> callback.onError(error));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String result = response.body().string();
                // header() returns the last value with that name or null; isEmpty guards both null
                // and empty before the value is saved.
                if (!StringUtils.isEmpty(response.header("access-token"))) {
                    SharedPreUtils.getInstance().saveUserToken(response.header("access-token"));
                }
                LogUtils.d( "netWork---请求返回码：" + code);
                LogUtils.d( "netWork---请求返回信息：" + result);
                if(code == 502){
                    mHandler.post(() -> ToastUtils.showShort("前方拥挤，前方拥挤，请稍后再试"));
                    if (callback != null) {
                        mHandler.post(() -> callback.onError(new IOException("HTTP " + code)));
                    }
                }else {
                    if (callback != null) {
                        mHandler.post(() -> callback.onSuccess(new Tuple2<>(code, result)));
                    }
                }
            }
        });
    }


    /**
     * DELETE with a body; a null argument becomes an empty form body rather than a DELETE without
     * a body.
     */
    public Call delete(String url, RequestBody requestBody) {
        if (requestBody == null) {
            requestBody = new FormBody.Builder().build();
        }
        LogUtils.d("netWork--->url: " + url);
        Request.Builder mBuilder = new Request.Builder().url(url).delete(requestBody);
        Request request = mBuilder.build();
        return okHttpClient.newCall(request);
    }


    /**
     * Result routing and token handling match the PUT variant: 502 goes to onError, other statuses
     * to onSuccess, and "access-token" is saved.
     */
    public void delete(String url, RequestBody requestBody, final Callback<Tuple2<Integer, String>, Exception> callback) {
        if (requestBody == null) {
            requestBody = new FormBody.Builder().build();
        }
        delete(url, requestBody).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException error) {
                LogUtils.e("--->error: " + error.getMessage() + "  " + error);
                if (callback != null) {
                    mHandler.post(() -> callback.onError(error));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String result = response.body().string();
                if (!StringUtils.isEmpty(response.header("access-token"))) {
                    SharedPreUtils.getInstance().saveUserToken(response.header("access-token"));
                }
                LogUtils.d("netWork---请求返回码：" + code);
                LogUtils.d("netWork---请求返回信息：" + result);
                if(code == 502){
                    mHandler.post(() -> ToastUtils.showShort("前方拥挤，前方拥挤，请稍后再试"));
                    if (callback != null) {
                        mHandler.post(() -> callback.onError(new IOException("HTTP " + code)));
                    }
                }else {
                    if (callback != null) {
                        mHandler.post(() -> callback.onSuccess(new Tuple2<>(code, result)));
                    }
                }
            }
        });
    }



    /**
     * Despite the name, the request uses the builder's default method, GET. The body streams into
     * savePath/saveName in 2 KB chunks. All listener methods run on OkHttp's worker thread, not
     * the main thread, so listeners that touch views must switch threads themselves.
     */
    public void postDownload(String url, final String savePath, final String saveName, final OnDownloadListener downloadListener) {

        Request request = new Request.Builder()
                .url(url)
                .build();


        LogUtils.d( "--->url: " + url);

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                int code = response.code();
                LogUtils.d("---请求返回码：" + code);
                // Any status outside 200–299 closes the response and reports failure before a file
                // is opened, so no file is created or overwritten.
                if (!response.isSuccessful()) {
                    response.close();
                    downloadListener.onDownloadFailed(new IOException("HTTP " + code));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    long total = 0;
                    is = response.body().byteStream();
                    long sum = 0;
                    // contentLength is -1 when the server sends no length, so listeners may get a
                    // total of -1.
                    total = response.body().contentLength();

                    File file = new File(savePath, saveName);

                    // FileOutputStream truncates an existing file at this path. A missing savePath
                    // directory throws here, and the catch block reports it.
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Called once per chunk with the running byte count. For example, with a
                        // total of 4096 and two full reads, the calls are (4096, 2048) and then
                        // (4096, 4096).
                        downloadListener.onDownloading(total, sum);
                    }
                    fos.flush();

                    downloadListener.onDownloadSuccess();
                } catch (Exception e) {
                    downloadListener.onDownloadFailed(e);
                } finally {
                    // Both streams are closed separately so a failure closing one doesn't skip the
                    // other; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }


            @Override
            public void onFailure(Call call, IOException e) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(e);
                }
            }
        });
    }


    /**
     * Same download flow as the savePath/saveName variant, but writes to the given File.
     */
    public void postDownload(String url, final File saveFile, final OnDownloadListener downloadListener) {

        Request request = new Request.Builder()
                .url(url)
                .build();


        LogUtils.d( "--->url: " + url);

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onResponse(Call call, Response response) {

                int code = response.code();
                LogUtils.d( "---请求返回码：" + code);
                if (!response.isSuccessful()) {
                    response.close();
                    downloadListener.onDownloadFailed(new IOException("HTTP " + code));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    long total = 0;
                    is = response.body().byteStream();
                    long sum = 0;
                    total = response.body().contentLength();


                    // Overwrites the target file. The parent directory must already exist;
                    // otherwise this throws and onDownloadFailed is called.
                    fos = new FileOutputStream(saveFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        downloadListener.onDownloading(total, sum);
                    }
                    fos.flush();

                    downloadListener.onDownloadSuccess();
                } catch (Exception e) {
                    downloadListener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }

                }

            }


            @Override
            public void onFailure(Call call, IOException e) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(e);
                }
            }
        });
    }


    /**
     * Compares each call's request tag with equals, checking queued calls first so they can't move
     * into the running set unchecked. Cancelled enqueued calls end in onFailure, so the callback
     * variants above still post onError for them.
     */
    public void cancelTag(Object tag) {
        if (okHttpClient == null || tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    /**
     * Cancels waiting calls first, then in-flight ones. Each cancelled enqueued call reports
     * through its onFailure path.
     */
    public void cancelAll() {
        if (okHttpClient == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * Queued calls are left alone and start as running slots free up.
     */
    public void cancelAllRunning() {
        if (okHttpClient == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }


}
