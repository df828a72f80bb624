// Stands in for the PDF viewer library's page-change listener (the library is not served under these names).
package com.github.barteksc.pdfviewer.O0000O0o;

public interface O00000oo {
    void O000000o(int page, float offset);
}
