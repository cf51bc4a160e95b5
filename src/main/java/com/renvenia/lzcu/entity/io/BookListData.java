/*
 * A response envelope whose data holds a total count and a list of BookData records.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

public class BookListData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * count arrives on its own and is not derived from book_list.size().
         */
        private int count;
        /**
         * Null when unset; CommonUtils.isEmptyList treats null and empty alike.
         */
        private List<BookData> book_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<BookData> getBook_list() {
            return book_list;
        }

        public void setBook_list(List<BookData> book_list) {
            this.book_list = book_list;
        }
    }
}
