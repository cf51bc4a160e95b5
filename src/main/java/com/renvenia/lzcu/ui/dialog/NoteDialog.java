/*
 * Shows a bottom sheet listing a book's notes for one page and lets the user delete a note.
 * newInstance stores the book id, and refreshContent records the page number in lastPage.
 * onCreateDialog sizes the window, then initData reads the id, sets up the adapter, writes the
 * title and requests the notes for that page. The page therefore has to be set before the dialog
 * is created; otherwise the title and the request use 0. Deletion works through curPosition, which
 * the delete click sets and the request callbacks reset to -1.
 */
package com.renvenia.lzcu.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.BookNotListData;
import com.renvenia.lzcu.entity.io.StringData;
import com.renvenia.lzcu.io.api.UserApiIo;
import com.renvenia.lzcu.ui.adapter.NoteListAdapter;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.renvenia.lzcu.utils.RecyclerUtils;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.recycler.BaseRecyclerView;
import com.melrovel.library.utils.ScreenSizeUtils;

import java.util.List;

public class NoteDialog extends BaseDialogFragment {

    private DpTextView title;
    private NoteListAdapter noteListAdapter;
    private BaseRecyclerView baseRecyclerView;
    private SpannableStringBuilder mBuilder;
    private String bookId;
    /**
     * -1 means no delete is in progress; otherwise it holds the row index being deleted.
     */
    private int curPosition = -1;
    /**
     * Page number used by both the title and the note request; it stays 0 until refreshContent
     * sets it.
     */
    private int lastPage;

    public static NoteDialog newInstance(String bookId) {
        Bundle args = new Bundle();
        args.putString("keyId", bookId);
        NoteDialog fragment = new NoteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        @SuppressLint("InflateParams") View mView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_layout_note, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window height is 40% of the screen height; for example, a 2000 px screen gives an
        // 800 px window.
        lp.height = (int) (ScreenSizeUtils.getHeight(getActivity()) * 0.4f);
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        title = mView.findViewById(R.id.note_list_title);
        baseRecyclerView = mView.findViewById(R.id.rv_note_list);
        baseRecyclerView.setLayoutManager(RecyclerUtils.getVerticalLinearLayoutManager(getActivity()));
        initData();
        return mDialog;
    }

    private void initData() {
        mBuilder = new SpannableStringBuilder();
        if (getArguments() != null) {
            bookId = getArguments().getString("keyId");
        }
        noteListAdapter = new NoteListAdapter(null);
        noteListAdapter.bindToRecyclerView(baseRecyclerView);
        noteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        noteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon inside a row starts a request; the row index is kept in
                // curPosition for the callbacks to use.
                if (view.getId() == R.id.img_delete_note) {
                    curPosition = position;
                    deleteNote();
                }
            }
        });
        setTitle(lastPage);
        getNoteList();
    }

    public void setNewData(List<BookNotListData.DataDTO.StuBookNoteListDTO> bookNoteListDTOS) {
        noteListAdapter.setNewData(bookNoteListDTOS);
    }

    private void deleteNote() {
        showLoadingDialog("删除中");
        // The note id is read from the adapter's current data at curPosition, so that row must
        // still be present when the click is handled.
        UserApiIo.getInstance().deleteBookNote(noteListAdapter.getData().get(curPosition).getId(), new APIRequestCallback<StringData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(StringData res) {
                // Removes the row from the adapter's own list and animates only that row, instead
                // of rebinding the whole list.
                noteListAdapter.getData().remove(curPosition);
                noteListAdapter.notifyItemRemoved(curPosition);
                curPosition = -1;
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                ToastUtils.showShort(error._2);
                curPosition = -1;
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog that was opened before the request.
                dismissDialog();
            }
        });
    }

    public void setTitle(int page) {
        // The builder is reused, so it is cleared before composing. title must already be looked
        // up, which means this is usable only after onCreateDialog.
        mBuilder.clear();
        mBuilder.append("第").append(String.valueOf(page)).append("页·笔记列表");
        title.setText(mBuilder);
    }

    public void refreshContent(int page) {
        // Only stores the page and reloads nothing, so it takes effect the next time the dialog is
        // created.
        lastPage = page;
    }

    private void getNoteList() {
        UserApiIo.getInstance().getBookNotes(lastPage, bookId, new APIRequestCallback<BookNotListData, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BookNotListData res) {
                // Replaces the whole list with the notes the server returned for lastPage.
                noteListAdapter.setNewData(res.getData().getStu_book_note_list());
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
}
