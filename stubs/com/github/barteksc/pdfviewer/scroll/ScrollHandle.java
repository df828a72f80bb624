// Stands in for the PDF viewer library's scroll handle type.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
