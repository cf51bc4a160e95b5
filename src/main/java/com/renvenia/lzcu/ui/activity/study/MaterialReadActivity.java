/*
 * Downloads a remote office document into the app cache and shows it inside a TBS reader view.
 * initData reads the "keyName" and "keyUrl" extras, builds the save name, adds the reader view to
 * the container, shows a loading dialog and starts downLoadFile. downLoadFile wraps the download
 * listener in an Observable, passes it through RxUtils.schedulersTransformer() and hands the
 * resulting FileVo to showOffice. showOffice closes the dialog, makes sure the reader's temp
 * directory exists and opens the file if preOpen accepts its type. onDestroy stops the reader
 * view.
 */
package com.renvenia.lzcu.ui.activity.study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.FileVo;
import com.renvenia.lzcu.utils.DownloadUtil;
import com.renvenia.lzcu.utils.FileUtils;
import com.renvenia.lzcu.utils.RxUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.LogUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;

public class MaterialReadActivity extends BaseTranBarActivity implements OnNavgationBarClickListener, TbsReaderView.ReaderCallback {
    private NavigationBarLayout navigationBarLayout;
    private FrameLayout container;
    private String officeUrl = "";
    private String officeSaveName = "素材";
    private TbsReaderView tbsReaderView;
    private DownloadUtil downloadUtil;
    private File file;
    private String tbsReaderTemp;


    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_read_material);
        container = findViewById(R.id.material_container_frame);
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // officeSaveName first holds the bare display name so the bar title set next has no
        // extension; it is then rebuilt, so if getFileType returns "pdf", "notes" becomes
        // "notes.pdf".
        officeSaveName = getStringExtra("keyName");
        navigationBarLayout.setNavBarTitle(officeSaveName);
        officeUrl = getStringExtra("keyUrl");
        officeSaveName = officeSaveName + "." + FileUtils.getFileType(officeUrl);
        // Directory handed to the reader as "tempPath" in showOffice; it is only created there,
        // right before opening.
        tbsReaderTemp = FileUtils.getCachePath(this) + "/TbsReaderTemp";
        tbsReaderView = new TbsReaderView(this, this);
        container.addView(tbsReaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        downloadUtil = DownloadUtil.get();
        // The dialog is dismissed either in showOffice after success or in onDownloadFailed.
        showLoadingDialog("加载中");
        downLoadFile();
    }

    private void downLoadFile() {
        Observable.create(new ObservableOnSubscribe<FileVo>() {
            @Override
            public void subscribe(final ObservableEmitter<FileVo> e) throws Exception {
                FileVo fileVo = new FileVo();
                String path = FileUtils.getCachePath(MaterialReadActivity.this);
                // The listener bridges the callback download to the emitter: success emits the
                // wrapped file once and then completes, while progress is only logged.
                downloadUtil.download(officeUrl, path, officeSaveName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File f) {
                        fileVo.setFile(f);
                        e.onNext(fileVo);
                        e.onComplete();
                    }

                    @Override
                    public void onDownloading(int progress) {
                        LogUtils.d("progress--", String.valueOf(progress));
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // The toast appears only when the exception carries a non-empty message,
                        // but the dialog is dismissed in every failure case; both UI calls go
                        // through runOnUiThread so they run on the main thread whichever thread
                        // calls the listener.
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            runOnUiThread(() -> ToastUtils.showShort(e.getMessage()));
                        }
                        runOnUiThread(() -> dismissDialog());
                    }
                });
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<FileVo>() {
            @Override
            public void accept(FileVo fileVo) {
                showOffice(fileVo);
            }
        });
    }

    private void showOffice(FileVo fileVo) {
        dismissDialog();
        file = fileVo.getFile();
        File bsReaderTempFile = new File(tbsReaderTemp);
        // mkdir creates only the last path level; if it fails, only a toast is shown and opening
        // is still attempted.
        if (!bsReaderTempFile.exists()) {
            boolean mkdir = bsReaderTempFile.mkdir();
            if (!mkdir) {
                ToastUtils.showShort("创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", file.getPath());
        localBundle.putString("tempPath", tbsReaderTemp);
        // The type passed to preOpen comes from the saved file's own path; when it returns false
        // the file is not opened and only the result is logged.
        boolean result = tbsReaderView.preOpen(FileUtils.getFileType(file.getPath()), false);
        LogUtils.d("network--result", result + "");
        if (result) {
            tbsReaderView.openFile(localBundle);
        }
    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_material_read;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader view that was created in initData.
        tbsReaderView.onStop();
    }
}
