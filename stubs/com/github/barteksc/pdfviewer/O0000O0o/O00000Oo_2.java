// Stands in for the PDF viewer library's on-error listener (the library is not served under these names).
package com.github.barteksc.pdfviewer.O0000O0o;

public interface O00000Oo_2 {
    void O000000o(Throwable error);
}
