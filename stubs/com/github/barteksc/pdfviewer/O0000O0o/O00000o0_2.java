// Stands in for the PDF viewer library's on-load listener (the library is not served under these names).
package com.github.barteksc.pdfviewer.O0000O0o;

public interface O00000o0_2 {
    /** Called when the document has loaded, with its number of pages. */
    void O000000o(int pages);
}
