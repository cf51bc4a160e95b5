/*
 * Binds mail list entries to inbox rows showing sender, time, title, content and avatar, an unread
 * marker driven by the read code, and a selection frame. All rows share one edit-mode flag, which
 * is read on every bind.
 */
package com.renvenia.lzcu.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.EmailListData;
import com.renvenia.lzcu.utils.GlideUtils;

import java.util.List;

public class EmailListAdapter extends BaseQuickAdapter<EmailListData.DataDTO.MailListDTO, BaseViewHolder> {

    /**
     * Changed through setEditMode, which does not refresh any rows. The caller must notify the
     * adapter afterwards for the change to appear.
     */
    private boolean editMode = false;
    public EmailListAdapter(List<EmailListData.DataDTO.MailListDTO> data) {
        super(R.layout.item_email_inbox, data);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, EmailListData.DataDTO.MailListDTO item) {
        helper.setText(R.id.nickname_email_inbox, item.getSend_nick());
        helper.setText(R.id.time_email_inbox, item.getSend_time());
        helper.setText(R.id.title_email_inbox, item.getTitle());
        helper.setText(R.id.content_email_inbox, item.getContent());
        GlideUtils.loadAvatar(mContext, helper.getView(R.id.avatar_email_inbox), item.getSend_avatar());

        // The marker is visible only when the read code is exactly 2. Any other value hides it.
        if (item.getIs_read() == 2) {
            helper.setGone(R.id.unread_hint, true);
        } else {
            helper.setGone(R.id.unread_hint, false);
        }

        if (editMode) {
            helper.setGone(R.id.edit_frame_email_inbox, true);
            // Status 1 shows the filled circle and any other status shows the empty one.
            if (item.getStatus() == 1) {
                helper.setImageResource(R.id.img_read_status, R.mipmap.icon_cir_selected);
            } else {
                helper.setImageResource(R.id.img_read_status, R.mipmap.icon_cir_unselect);
            }
        } else {
            helper.setGone(R.id.edit_frame_email_inbox, false);
        }

        // The frame is registered even outside edit mode, but a gone frame cannot be tapped.
        helper.addOnClickListener(R.id.edit_frame_email_inbox);
    }
}
