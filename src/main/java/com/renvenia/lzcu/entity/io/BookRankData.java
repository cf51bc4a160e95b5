/*
 * Models a ranked list of e-books. getData returns a DataDTO that pairs a count with rank_list,
 * and each RankListDTO holds an entry's id, name, author, type code with its display name,
 * description, cover, url and read count. No sorting is done here, so rank_list keeps the order it
 * was filled in.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

public class BookRankData extends BaseJson{

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Stored apart from rank_list; nothing here keeps it equal to rank_list.size(), so loops
         * should use the list's own size.
         */
        private int count;
        /**
         * Can be null as well as empty, so check for null before iterating.
         */
        private List<RankListDTO> rank_list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<RankListDTO> getRank_list() {
            return rank_list;
        }

        public void setRank_list(List<RankListDTO> rank_list) {
            this.rank_list = rank_list;
        }

        public static class RankListDTO {
            private String eid;
            private String ebook_name;
            private String author;
            /**
             * type and type_name are set independently, so nothing keeps the name in step with the
             * code.
             */
            private int type;
            private String type_name;
            private String ebook_desc;
            private String ebook_img;
            private String ebook_url;
            /**
             * An int that reads 0 when never set, which looks the same as a real count of zero.
             */
            private int read_count;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getEbook_desc() {
                return ebook_desc;
            }

            public void setEbook_desc(String ebook_desc) {
                this.ebook_desc = ebook_desc;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getEbook_name() {
                return ebook_name;
            }

            public void setEbook_name(String ebook_name) {
                this.ebook_name = ebook_name;
            }

            public String getEbook_img() {
                return ebook_img;
            }

            public void setEbook_img(String ebook_img) {
                this.ebook_img = ebook_img;
            }

            public String getEbook_url() {
                return ebook_url;
            }

            public void setEbook_url(String ebook_url) {
                this.ebook_url = ebook_url;
            }

            public int getRead_count() {
                return read_count;
            }

            public void setRead_count(int read_count) {
                this.read_count = read_count;
            }
        }
    }
}
