package com.tortevo.pdfbooks.Model;

import java.io.Serializable;

/**
 * One book of the database's "Books" node. The field names are the keys of a book there, and the
 * record travels to PdfActivity as the BOOK_INFORMATION extra.
 */
public class BookInfo implements Serializable {

    private String bookTittle;
    private String coverUrl;
    private String bookUrl;

    public String getBookTittle() {
        return bookTittle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBookUrl() {
        return bookUrl;
    }
}
