// Stands in for the PDF viewer library's scroll handle type (the library is not served under these names).
package com.github.barteksc.pdfviewer.O0000Oo0;

public interface O000000o_2 {
}
