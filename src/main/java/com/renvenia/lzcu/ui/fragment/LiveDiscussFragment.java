/*
 * Shows the live discussion feed and four action buttons (speak, clock-in, vote, question) whose
 * clicks are passed on to an onActionListener that the host sets. In listener() it registers a
 * Tencent IM simple message listener that appends each incoming group text message to the list and
 * forwards the text to the host; onDestroyView unregisters it. The host also drives the UI
 * directly: it toggles button visibility, swaps the speak icon through setSpeakStatus, and adds
 * lines through addData. The speak button chooses between startSpeak and endSpeak by the parity of
 * a call counter.
 */
package com.renvenia.lzcu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.LiveDiscussData;
import com.renvenia.lzcu.ui.adapter.LiveDiscussAdapter;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

public class LiveDiscussFragment extends BaseFragment {

    private LiveDiscussAdapter discussAdapter;
    private String liveId;
    private BaseRecyclerView recyclerView;
    private AppCompatImageView speak, clockIn, vote, question;
    private onActionListener actionListener;
    /**
     * Counts setSpeakStatus calls. From 0 a speak click calls startSpeak; after one call it is 1,
     * so the click calls endSpeak; after a second call it is 2, so the click calls startSpeak
     * again.
     */
    private int curStatus = 0;  // 偶数代表开始发言 奇数代表停止发言
    private V2TIMSimpleMsgListener msgListener;

    public void setActionListener(onActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The icon follows the argument, but the counter advances on every call whatever the argument,
     * so the click action depends only on how many calls were made.
     */
    public void setSpeakStatus(boolean isSpeak) {   // false 可发言 true 发言停止
        if (isSpeak) speak.setImageResource(R.mipmap.img_end_speak);
        else speak.setImageResource(R.mipmap.img_speak);
        curStatus++;
    }

    public static LiveDiscussFragment newInstance(String liveId) {
        Bundle args = new Bundle();
        args.putString("keyId", liveId);
        LiveDiscussFragment fragment = new LiveDiscussFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_live_discuss;
    }

    @Override
    protected void initView(View mView) {
        // All views are assigned only here, so the visibility and speak setters throw if called
        // before initView has run.
        recyclerView = (BaseRecyclerView) mView.findViewById(R.id.rv_live_discuss);
        recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));
        speak = (AppCompatImageView) mView.findViewById(R.id.to_speak);
        clockIn = (AppCompatImageView) mView.findViewById(R.id.to_clock_in);
        vote = (AppCompatImageView) mView.findViewById(R.id.to_vote);
        question = (AppCompatImageView) mView.findViewById(R.id.to_answer_question);
    }

    public void setClockVisible(boolean isVisible) {
        if (isVisible) {
            clockIn.setVisibility(View.VISIBLE);
        } else {
            clockIn.setVisibility(View.GONE);
        }
    }

    public void setVoteVisible(boolean isVisible) {
        if (isVisible) {
            vote.setVisibility(View.VISIBLE);
        } else {
            vote.setVisibility(View.GONE);
        }
    }

    public void setQuestionVisible(boolean isVisible) {
        if (isVisible) {
            question.setVisibility(View.VISIBLE);
        } else {
            question.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The adapter starts with no items; rows arrive from the IM listener or from addData.
        discussAdapter = new LiveDiscussAdapter(null);
        discussAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void listener() {
        speak.setOnClickListener(this);
        clockIn.setOnClickListener(this);
        vote.setOnClickListener(this);
        question.setOnClickListener(this);
        // Only group text messages are acted on; the custom-message override just defers to the
        // superclass.
        msgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                // Every group text message that reaches this listener is appended, whichever group
                // it came from, labelled with the sender's nickname.
                discussAdapter.addData(new LiveDiscussData(text, sender.getNickName()));
                if (actionListener != null) {
                    actionListener.onReceiveMessage(text);
                }
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            }
        };
        // The SDK keeps this listener until it is removed, so onDestroyView must undo this
        // registration.
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after removal makes a second onDestroyView skip the remove call.
        if (msgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
            msgListener = null;
        }
        super.onDestroyView();
    }


    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.to_speak:
                if (actionListener != null) {
                    // An even count means speaking has not started, so startSpeak is called; an
                    // odd count calls endSpeak.
                    if (curStatus%2 == 0) actionListener.startSpeak();
                    else actionListener.endSpeak();
                }
                break;

            case R.id.to_clock_in:
                if (actionListener != null) {
                    actionListener.clockIn();
                }
                break;

            case R.id.to_vote:
                if (actionListener != null) {
                    actionListener.onVoteClick();
                }
                break;

            case R.id.to_answer_question:
                if (actionListener != null) {
                    actionListener.onQuestionClick();
                }
                break;
        }
    }

    public interface onActionListener {
        void onReceiveMessage(String msg);

        void startSpeak();

        void endSpeak();

        void clockIn();

        void onVoteClick();

        void onQuestionClick();
    }

    public void addData(String msg, String nickName) {
        // TextUtils.isEmpty is true for both null and "", so either kind of nickname is shown as
        // "系统".
        discussAdapter.addData(new LiveDiscussData(msg, TextUtils.isEmpty(nickName) ? "系统" : nickName));
    }
}
