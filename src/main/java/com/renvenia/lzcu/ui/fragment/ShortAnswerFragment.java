/*
 * Shows one short-answer exam question and collects the student's answer as text plus photos in a
 * grid capped at nine items. After setup, lazy loading fetches the question detail and fills the
 * score header, body and sub-questions; when answerStatus is 1 the saved answer, images and
 * analysis are shown read-only instead. Typing, picking photos and deleting them post
 * AnswerStateEvent through EventBus, with needSendEvent keeping an unchanged answered state from
 * being posted again. A timer counts the seconds the fragment is visible, and submitAnswer posts
 * the text, the photo paths as a JSON array and that time as AnswerData.
 */
package com.renvenia.lzcu.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.common.AddPhotoBean;
import com.renvenia.lzcu.entity.event.AnswerData;
import com.renvenia.lzcu.entity.event.AnswerStateEvent;
import com.renvenia.lzcu.entity.io.QuestionDetailData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.activity.common.PicturePreviewActivity;
import com.renvenia.lzcu.ui.adapter.AddPhotoAdapter;
import com.renvenia.lzcu.ui.adapter.SubQuestionAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.InputFilterUtil;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.pickerimage.model.PhotoInfo;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ShortAnswerFragment extends BaseLazyFragment {

    /**
     * Request code passed to PickImageHelper and matched again in onActivityResult.
     */
    private final int SELECT_IMAGES = 0X1;

    private BaseRecyclerView recyclerView, subRv;
    private AppCompatEditText editText;
    private DpTextView questionContent, tvScore, analysis;
    private LinearLayout analysisLinear;

    /**
     * Backing list of the photo grid: photo items followed by one ADD_PHOTO cell at the end while
     * the grid is not full; in read-only mode it holds only the images returned by the server.
     */
    private ArrayList<AddPhotoBean> addPhotoBeans;
    private PickImageHelper.PickImageOption pickImgOption;
    private ArrayList<PhotoInfo> mSelectImageList;
    /**
     * The single add cell, kept so the same object can be re-appended whenever the grid drops
     * below nine items again.
     */
    private AddPhotoBean addPhotoBean;
    private AddPhotoAdapter addPhotoAdapter;
    private SubQuestionAdapter subQuestionAdapter;
    private SpannableStringBuilder mBuilder;

    private String questionId, examId, stuExamId;
    private Timer timer;

    /**
     * True while the grid is full and the add cell has been removed, so the last item is a photo
     * rather than the add cell.
     */
    private boolean hasDeleteAddImage = false;
    /**
     * True when the next non-empty answer should still post an "answered" event; false once it has
     * been posted, so an "unanswered" event is only posted after an "answered" one.
     */
    private boolean needSendEvent = true;
    /**
     * Tracks whether the text box is non-empty; submitAnswer sends the text only when this is
     * true.
     */
    private boolean hasInput = false;

    private int position;
    private int answerStatus;
    /**
     * Seconds counted while the fragment is visible; incremented from the timer thread, not the UI
     * thread.
     */
    private int curTime = 0;

    /**
     * Requested together in applyPermission; hasPermission checks these same three.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * The argument keys written here are the ones initData reads back.
     */
    public static ShortAnswerFragment newInstance(String questionId, String examId, int position, int answerStatus, String stuExamId) {
        Bundle args = new Bundle();
        args.putString("keyId", questionId);
        args.putString("keyExamId", examId);
        args.putString("keyStuExamId", stuExamId);
        args.putInt("keyPos", position);
        args.putInt("keyStatus", answerStatus);
        ShortAnswerFragment fragment = new ShortAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_short_answer;
    }

    @Override
    protected void initView(View mView) {
        questionContent = mView.findViewById(R.id.content_short_answer_question);
        recyclerView = mView.findViewById(R.id.rv_short_answer);
        // Photo grid with four columns.
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalGridLayout(mContext, 4));
        editText = mView.findViewById(R.id.et_short_answer);
        tvScore = mView.findViewById(R.id.type_and_score);
        analysis = mView.findViewById(R.id.error_analysis);
        analysisLinear = mView.findViewById(R.id.error_analysis_linear);
        InputFilterUtil.setEditTextInhibitInputSpeChat(editText);
        subRv = mView.findViewById(R.id.rv_sub_question);
        subRv.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
    }

    /**
     * Uses editText and the recycler views bound in initView, so it depends on initView having run
     * first.
     */
    @Override
    protected void initData() {
        stuExamId = getStringArguments("keyStuExamId");
        questionId = getStringArguments("keyId");
        examId = getStringArguments("keyExamId");
        mBuilder = new SpannableStringBuilder();

        if (getArguments() != null) {
            position = getArguments().getInt("keyPos");
            answerStatus = getArguments().getInt("keyStatus");
        }
        addPhotoBeans = new ArrayList<>();
        // status 1: exam finished, answer is read-only
        if (answerStatus == 1)
            editText.setEnabled(false);
        else {
            // In editable mode the grid starts with only the add cell; read-only mode starts empty
            // and is filled from the server response.
            mSelectImageList = new ArrayList<>();
            addPhotoBean = new AddPhotoBean();
            addPhotoBean.setAdapterType(AddPhotoAdapter.ADD_PHOTO);
            addPhotoBeans.add(addPhotoBean);
        }
        addPhotoAdapter = new AddPhotoAdapter(addPhotoBeans);
        addPhotoAdapter.bindToRecyclerView(recyclerView);

        // Ticks every second from the start, but only counts while getUserVisibleHint is true, so
        // pages that are not shown do not accumulate time; the timer is cancelled in onDestroy.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getUserVisibleHint())
                    curTime++;
                LogUtils.d("curTime--short", String.valueOf(curTime));
            }
        }, 0, 1000);

        // Starts with no data; filled once the question detail arrives.
        subQuestionAdapter = new SubQuestionAdapter(null);
        subQuestionAdapter.bindToRecyclerView(subRv);
    }

    @Override
    protected void lazyLoadData() {
        getQuestionDetail();
    }

    private void getQuestionDetail() {
        // The literal "2" is passed through as given.
        UserApiIo.getInstance().getQuestionDetail(examId, questionId, "2", stuExamId, new APIRequestCallback<QuestionDetailData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(QuestionDetailData res) {
                setScore(res.getData().getScore());
                questionContent.setText(res.getData().getBody());
                // Each sub-question is shown as order and body joined by a dot, e.g. order 1 with
                // body "Why?" gives "1.Why?"; with no sub-questions the list is hidden.
                if (!CommonUtils.isEmptyList(res.getData().getSubs())) {
                    List<String> subs = new ArrayList<>();
                    for (QuestionDetailData.DataDTO.OptionsDTO sub : res.getData().getSubs()) {
                        subs.add(sub.getOrder_id() + "." + sub.getBody());
                    }
                    subQuestionAdapter.setNewData(subs);
                } else
                    subRv.setVisibility(View.GONE);
                // When the student has not answered (stu_is_ans 0) or the status is 2, the
                // analysis is hidden and no saved answer is restored.
                if (res.getData().getStu_is_ans() == 0 || answerStatus == 2) {
                    analysisLinear.setVisibility(View.GONE);
                    return;
                }
                if (answerStatus == 1) {
                    if (!CommonUtils.isEmptyList(res.getData().getStu_ans())) {
                        // Setting the text also fires the TextWatcher registered in listener,
                        // which posts an answered-state event.
                        editText.setText(res.getData().getStu_ans().get(0));
                        editText.setEnabled(false);
                    }
                    if (!CommonUtils.isEmptyList(res.getData().getStu_ans_img())) {
                        // Server images replace the grid contents and are stored as URLs, which
                        // the preview reads in read-only mode; the adapter is made non-editable.
                        addPhotoAdapter.setEditable(false);
                        addPhotoBeans.clear();
                        for (String path : res.getData().getStu_ans_img()) {
                            AddPhotoBean addPhotoBean = new AddPhotoBean();
                            addPhotoBean.setAdapterType(AddPhotoAdapter.PHOTO_ITEM);
                            addPhotoBean.setImageUrl(path);
                            addPhotoBeans.add(addPhotoBean);
                        }
                        addPhotoAdapter.setNewData(addPhotoBeans);
                    } else
                        recyclerView.setVisibility(View.GONE);
                    analysisLinear.setVisibility(View.VISIBLE);
                    analysis.setText(res.getData().getAnalysis());
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void listener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box is only reported as unanswered when the grid holds just one item,
                // i.e. no photos beside the add cell, and an answered event had been sent before.
                if (s == null || s.length() == 0) {
                    hasInput = false;
                    if (CommonUtils.getListSize(addPhotoBeans) == 1 && !needSendEvent) {
                        EventBus.getDefault().post(new AnswerStateEvent(position, 0));
                        needSendEvent = true;
                    }
                } else {
                    hasInput = true;
                    // A non-empty box posts the answered state once; further typing posts nothing
                    // until the answer becomes empty again.
                    if (needSendEvent) {
                        EventBus.getDefault().post(new AnswerStateEvent(position, 1));
                        needSendEvent = false;
                    }
                }
            }
        });

        addPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.img_delete_add_photo) {
                    int size = CommonUtils.getListSize(addPhotoBeans);
                    // Two items means one photo plus the add cell, so deleting that photo with no
                    // text leaves the question unanswered; the non-short-circuit & still gives the
                    // same result as &&.
                    if (size == 2 & !hasInput & !needSendEvent) {
                        EventBus.getDefault().post(new AnswerStateEvent(ShortAnswerFragment.this.position, 0));
                        needSendEvent = true;
                    }
                    // Nine items with hasDeleteAddImage means nine photos and no add cell; after
                    // removing one, e.g. nine photos become eight, the add cell is appended again
                    // so more can be picked.
                    if (size == 9 && hasDeleteAddImage) {
                        addPhotoBeans.remove(position);
                        addPhotoAdapter.notifyItemRemoved(position);
                        addPhotoAdapter.addData(addPhotoBean);
                        hasDeleteAddImage = false;
                    } else {
                        // Otherwise the add cell is already last and stays there after the
                        // removal.
                        addPhotoBeans.remove(position);
                        addPhotoAdapter.notifyItemRemoved(position);
                    }
                }
            }
        });

        addPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (addPhotoAdapter.getItemViewType(position)) {
                    case AddPhotoAdapter.ADD_PHOTO:
                        // The picker opens directly when all three permissions are held, else only
                        // after they are granted.
                        if (hasPermission())
                            initPickerImage();
                        else
                            applyPermission();
                        break;
                    case AddPhotoAdapter.PHOTO_ITEM:
                        // Read-only mode previews server URLs; editable mode previews local file
                        // paths.
                        ArrayList<String> list = new ArrayList<>();
                        for (AddPhotoBean addPhotoBean : addPhotoBeans) {
                            list.add(answerStatus == 1 ? addPhotoBean.getImageUrl() : addPhotoBean.getImagePath());
                        }
                        // Drops the add cell's entry at the end, when present, so the clicked
                        // position still indexes the same photo in the preview list.
                        if (answerStatus != 1 && !hasDeleteAddImage)
                            list.remove(list.size() - 1);
                        Intent intent = new Intent(mContext, PicturePreviewActivity.class);
                        intent.putExtra("keyUrl", list);
                        intent.putExtra("keyPos", position);
                        intent.putExtra("showTop", false);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void applyPermission() {
        // On grant the picker opens; on denial only a toast is shown and the grid is left
        // unchanged.
        XXPermissions.with(mContext).permission(BASIC_PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        initPickerImage();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showShort("未授予权限会影响您正常使用APP");
                    }
                });
    }

    private void initPickerImage() {
        // Options are built once and reused: single selection, no cropping.
        if (pickImgOption == null) {
            pickImgOption = new PickImageHelper.PickImageOption();
            pickImgOption.crop = false;
            pickImgOption.multiSelect = false;
            pickImgOption.cropOutputImageWidth = 360;
            pickImgOption.cropOutputImageHeight = 360;
        }
        // The picked result comes back through onActivityResult with SELECT_IMAGES.
        PickImageHelper.pickImage(mContext, SELECT_IMAGES, pickImgOption);
    }

    /**
     * True only when all three permissions are granted.
     */
    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_IMAGES) {
            // A single file path arrives here unless the result is flagged from_local; an empty
            // path returns before the grid is touched.
            if (data != null && !data.getBooleanExtra("from_local", false)) {
                String path = data.getStringExtra("file_path");
                if (StringUtils.isEmpty(path))
                    return;

                AddPhotoBean addPhotoBean = new AddPhotoBean();
                addPhotoBean.setAdapterType(AddPhotoAdapter.PHOTO_ITEM);
                addPhotoBean.setImagePath(path);

                int size = CommonUtils.getListSize(addPhotoBeans);
                // Inserting at size - 1 places the photo before the last item, which is the add
                // cell while the grid is not full.
                addPhotoBeans.add(size - 1, addPhotoBean);
            } else {
                if (data != null) {
                    if (CommonUtils.getListSize(mSelectImageList) > 0)
                        mSelectImageList.clear();
                    mSelectImageList.addAll((List<PhotoInfo>) data
                            .getSerializableExtra("photo_list"));
                    // Selected photos are inserted in order before the add cell: with [A, add] and
                    // picks P, Q, P goes to index 1 and Q to index 2, giving [A, P, Q, add].
                    int size = CommonUtils.getListSize(addPhotoBeans) - 1;

                    for (PhotoInfo photoInfo : mSelectImageList) {
                        AddPhotoBean addPhotoBean = new AddPhotoBean();
                        addPhotoBean.setAdapterType(AddPhotoAdapter.PHOTO_ITEM);
                        addPhotoBean.setImagePath(photoInfo.getAbsolutePath());
                        addPhotoBeans.add(size, addPhotoBean);
                        size++;
                    }
                    mSelectImageList.clear();
                }
            }

            // at most 9 items: the "add" cell is dropped once the list is full
            if (addPhotoBeans.size() > 9) {
                // Index 9 is the tenth item; after a single insertion before the add cell, that is
                // the add cell, so the grid then shows nine photos and no add cell.
                addPhotoBeans.remove(9);
                hasDeleteAddImage = true;
            }
            // If the grid is below nine items while the add cell is absent, the stored add cell is
            // appended again.
            if (CommonUtils.getListSize(addPhotoBeans) < 9 && hasDeleteAddImage) {
                addPhotoBeans.add(addPhotoBean);
                hasDeleteAddImage = false;
            }
            // More than one item means at least one photo beside the add cell, so the question
            // counts as answered.
            if (CommonUtils.getListSize(addPhotoBeans) > 1 && needSendEvent) {
                EventBus.getDefault().post(new AnswerStateEvent(position, 1));
                needSendEvent = false;
            }
            // Inserts and removals above are made on the list directly, so the whole adapter is
            // refreshed once at the end.
            addPhotoAdapter.notifyDataSetChanged();
        }
    }

    private void setScore(int score) {
        // Cleared first so repeated calls do not stack labels.
        mBuilder.clear();
        mBuilder.append("简答题");
        // Only the part from the opening parenthesis to the end is coloured, e.g. score 5 appends
        // "(5分）" and colours just those characters.
        int start = mBuilder.length();
        mBuilder.append("(").append(String.valueOf(score)).append("分）");
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_ee00000)),
                start, mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(mBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the per-second task so it does not keep running after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void submitAnswer() {
        List<String> answers = new ArrayList<>();
        if (hasInput)
            answers.add(editText.getEditableText().toString());
        List<String> images = new ArrayList<>();
        // A single item is taken to be just the add cell, so no images are collected.
        if (CommonUtils.getListSize(addPhotoBeans) != 1) {
            for (AddPhotoBean addPhotoBean : addPhotoBeans) {
                // Only photo items are sent; the add cell is skipped by its type.
                if (addPhotoBean.getItemType() == AddPhotoAdapter.PHOTO_ITEM)
                    images.add(addPhotoBean.getImagePath());
            }
        }
        // Empty text or no photos become empty strings; e.g. photos a.jpg and b.jpg with 30
        // seconds visible post the text, ["a.jpg","b.jpg"] and 30.
        EventBus.getDefault().post(new AnswerData(position, CommonUtils.isEmptyList(answers) ? "" : answers.get(0), !CommonUtils.isEmptyList(images) ? JSONArray.toJSONString(images) : "", curTime));
    }
}
