/*
 * Binds a post detail list that mixes three row kinds: view type 1 is the post itself, 2 is an
 * ascending/descending sort toggle, and 3 is a top-level comment with up to three inline replies.
 * convert switches on the holder's view type, and each kind reads a different part of
 * PostDetailAdapterData: getDataDTO for the post, isAsc for the toggle, getCommentListDTO for
 * comments. One SpannableStringBuilder is shared by every row and is cleared before each label is
 * composed. Taps on post images and on reply rows go to the actionListener set through
 * setListener. The sort labels, the "more replies" label and the comment and thumb areas are
 * registered as child clicks, which the base adapter's child-click listener receives.
 */
package com.renvenia.lzcu.ui.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.forum.PostDetailAdapterData;
import com.renvenia.lzcu.entity.io.CommentListData;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.GlideUtils;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends BaseMultiItemQuickAdapter<PostDetailAdapterData, BaseViewHolder> {

    /**
     * Scratch buffer reused for every composed label; each use starts with clear() so no row shows
     * text left over from an earlier bind.
     */
    private final SpannableStringBuilder mBuilder;

    /**
     * May be null; both callback sites check for null before calling, so taps are simply ignored
     * until setListener is called.
     */
    private actionListener listener;

    public void setListener(actionListener listener) {
        this.listener = listener;
    }

    /**
     * Maps item types 1, 2 and 3 to their layouts; convert has a branch only for these three
     * values, and any other type binds nothing.
     */
    public PostDetailAdapter(List<PostDetailAdapterData> data) {
        super(data);
        addItemType(1, R.layout.item_forum_page);
        addItemType(2, R.layout.item_post_detail_filter);
        addItemType(3, R.layout.item_post_detail_comment);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PostDetailAdapterData item) {
        switch (helper.getItemViewType()) {
            case 1: {
                // The post row reuses the forum list item layout and hides its bottom section
                // here.
                helper.setGone(R.id.forum_bottom_linear, false);

                GlideUtils.loadAvatar(mContext, helper.getView(R.id.avatar_forum_page), item.getDataDTO().getPublisher_avatar());
                helper.setText(R.id.nickname_forum_page, StringUtils.getNoNullString(item.getDataDTO().getPublisher_nick()));

                helper.setText(R.id.post_title_forum_page, StringUtils.getNoNullString(item.getDataDTO().getTitle()));
                helper.setText(R.id.post_content_forum_page, StringUtils.getNoNullString(item.getDataDTO().getContent()));

                // TextUtils.isEmpty treats null and "" alike, so the name row appears only when
                // getName has at least one character.
                if (!TextUtils.isEmpty(item.getDataDTO().getName())) {
                    helper.setGone(R.id.name_linear_forum_page, true);
                    helper.setText(R.id.link_name_forum_page, StringUtils.getNoNullString(item.getDataDTO().getName()));
                } else {
                    helper.setGone(R.id.name_linear_forum_page, false);
                }

                // Counts go through String.valueOf because BaseViewHolder.setText(int, int) would
                // read a bare int as a string resource id.
                helper.setText(R.id.tv_favourite_num, String.valueOf(item.getDataDTO().getCollection_count()));
                helper.setText(R.id.tv_comment_num, String.valueOf(item.getDataDTO().getPost_reply_count()));
                helper.setText(R.id.tv_thumb_count, String.valueOf(item.getDataDTO().getThumbs_up_count()));
                // Prefixes a fixed label to the creation time: a created value X is shown as the
                // label followed directly by X, with no separator.
                mBuilder.clear();
                mBuilder.append("发布于").append(item.getDataDTO().getCreated());
                helper.setText(R.id.publish_time_forum_page, mBuilder);

                // Only status 1 shows the selected icon; 0, or any other value, shows the
                // unselected one.
                if (item.getDataDTO().getThumbs_up_status() == 1) {
                    helper.setImageResource(R.id.img_thumb_status, R.mipmap.icon_thumb_selected);
                } else {
                    helper.setImageResource(R.id.img_thumb_status, R.mipmap.icon_thumb_non);
                }

                if (item.getDataDTO().getCollection_status() == 1) {
                    helper.setImageResource(R.id.img_favourite_status, R.mipmap.icon_favourite_selected);
                } else {
                    helper.setImageResource(R.id.img_favourite_status, R.mipmap.icon_favourite_non);
                }

                // The image grid appears only for a non-empty image list. It is laid out in four
                // columns, and nested scrolling is disabled so the outer list keeps the scroll. A
                // new ForumPageImageAdapter is built on every bind.
                if (!CommonUtils.isEmptyList(item.getDataDTO().getImg())) {
                    helper.setGone(R.id.photo_rv_forum_page, true);

                    BaseRecyclerView rv = helper.getView(R.id.photo_rv_forum_page);
                    rv.setNestedScrollingEnabled(false);
                    rv.setLayoutManager(RecyclerUtils.getVerticalGridLayout(mContext, 4));
                    ForumPageImageAdapter imageAdapter = new ForumPageImageAdapter(item.getDataDTO().getImg());
                    imageAdapter.bindToRecyclerView(rv);

                    imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (listener != null) {
                                // Forwards the tapped index together with the whole image list, so
                                // the receiver can open the full set at that position.
                                listener.onPostImageClick(position, item.getDataDTO().getImg());
                            }
                        }
                    });
                } else {
                    helper.setGone(R.id.photo_rv_forum_page, false);
                }
                break;
            }
            case 2: {
                // Whichever of ascending or descending is active gets color_1890ff in bold, and
                // the other gets color_999 in regular weight. For example, with isAsc true tv_asc
                // is highlighted and tv_desc is grey.
                DpTextView ascTextView = helper.getView(R.id.tv_asc);
                DpTextView descTextView = helper.getView(R.id.tv_desc);

                ascTextView.setTextColor(item.isAsc() ? ColorUtils.getColorById(mContext, R.color.color_1890ff) : ColorUtils.getColorById(mContext, R.color.color_999));
                descTextView.setTextColor(item.isAsc() ? ColorUtils.getColorById(mContext, R.color.color_999) : ColorUtils.getColorById(mContext, R.color.color_1890ff));

                ascTextView.setTypeface(item.isAsc() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                descTextView.setTypeface(item.isAsc() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);

                // The highlight follows only item.isAsc, so the child-click handler must update
                // that flag and refresh the row for the highlight to move.
                helper.addOnClickListener(R.id.tv_asc, R.id.tv_desc);
                break;
            }
            case 3: {
                GlideUtils.loadAvatar(mContext, helper.getView(R.id.avatar_comment_post_detail), item.getCommentListDTO().getComment_avatar());
                helper.setText(R.id.comment_nickname_post_detail, item.getCommentListDTO().getComment_nick());
                // Same pattern as the post time, using the reply-time label in front of the
                // comment's creation time.
                mBuilder.clear();
                mBuilder.append("回复于").append(item.getCommentListDTO().getCreated());
                helper.setText(R.id.comment_time_post_detail, mBuilder);
                helper.setText(R.id.comment_content_post_detail, item.getCommentListDTO().getContent());

                helper.setText(R.id.tv_comment_num_comment_list, String.valueOf(item.getCommentListDTO().getReply_count()));
                helper.setText(R.id.tv_thumb_count_comment_list, String.valueOf(item.getCommentListDTO().getThumbs_up_count()));

                // Status 1 means thumbed up; any other value shows the plain icon.
                if (item.getCommentListDTO().getThumbs_up_status() == 1) {
                    helper.setImageResource(R.id.img_thumb_status_comment_list, R.mipmap.icon_thumb_selected);
                } else {
                    helper.setImageResource(R.id.img_thumb_status_comment_list, R.mipmap.icon_thumb_non);
                }

                // The reply block is hidden entirely when the reply list is null or empty.
                if (!CommonUtils.isEmptyList(item.getCommentListDTO().getReply_list())) {
                    helper.setGone(R.id.sub_comment_linear, true);

                    BaseRecyclerView recyclerView = helper.getView(R.id.sub_comment_rv);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(mContext));

                    List<CommentListData.DataDTO.CommentListDTO.ReplyListDTO> dataList = new ArrayList<>();
                    // The choice depends on reply_count, not on the list size. For example, with
                    // reply_count 7 the first three list entries are shown and the label counts 7
                    // - 3 = 4 more. With reply_count of 3 or less, the whole list is shown and the
                    // label is hidden.
                    if (item.getCommentListDTO().getReply_count() > 3) {
                        dataList.add(item.getCommentListDTO().getReply_list().get(0));
                        dataList.add(item.getCommentListDTO().getReply_list().get(1));
                        dataList.add(item.getCommentListDTO().getReply_list().get(2));
                        mBuilder.clear();
                        mBuilder.append("查看更多");
                        mBuilder.append(String.valueOf(item.getCommentListDTO().getReply_count() - 3)).append("条评论");
                        helper.setText(R.id.tv_watch_more_comment, mBuilder);
                        helper.setGone(R.id.tv_watch_more_comment, true);
                    } else {
                        dataList.addAll(item.getCommentListDTO().getReply_list());
                        helper.setGone(R.id.tv_watch_more_comment, false);
                    }

                    // Each bind builds a fresh SubCommentAdapter over dataList. Because dataList
                    // is a prefix of reply_list, a tapped position is the same index in both.
                    SubCommentAdapter commentAdapter = new SubCommentAdapter(null);
                    commentAdapter.setNewData(dataList);

                    commentAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (listener != null) {
                                // Reports the outer comment row's adapter position, the tapped
                                // reply's nickname, the parent comment id, and the reply id
                                // converted to a String by concatenation.
                                listener.onSubCommentClick(helper.getAdapterPosition(), item.getCommentListDTO().getReply_list().get(position).getReply_nick(), item.getCommentListDTO().getId(), "" + commentAdapter.getData().get(position).getId());
                            }
                        }
                    });

                    commentAdapter.bindToRecyclerView(recyclerView);

                    // Registered only when replies exist, since the label sits inside the reply
                    // block.
                    helper.addOnClickListener(R.id.tv_watch_more_comment);
                } else {
                    helper.setGone(R.id.sub_comment_linear, false);
                }

                // Comment and thumb areas are child clicks on every comment row, whether or not it
                // has replies.
                helper.addOnClickListener(R.id.comment_linear_comment_list, R.id.thumb_linear_comment_list);
                break;
            }
            default:
                break;
        }
    }


    /**
     * In onSubCommentClick, position is the outer list position of the parent comment row, not the
     * reply's index.
     */
    public interface actionListener {
        void onPostImageClick(int position, List<String> imgList);

        void onSubCommentClick(int position, String reply_nick, String comment_id, String reply_id);
    }
}
