// Stands in for the PDF viewer library's on-load listener.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /** Called when the document has loaded, with its number of pages. */
    void loadComplete(int nbPages);
}
