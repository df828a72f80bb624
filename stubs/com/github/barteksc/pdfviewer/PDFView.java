// Stands in for the PDF viewer library's PDFView (not served by any registry under these names): a plain View
// whose loader reads the stream, reports its page count to the on-load listener, or the failure to the on-error one.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.O0000O0o.O00000o0_2;
import com.github.barteksc.pdfviewer.O0000O0o.O00000oo;
import com.github.barteksc.pdfviewer.O0000Oo0.O000000o_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts configuring the display of a document read from the stream. */
    public O00000Oo_2 O000000o(InputStream stream) {
        return new O00000Oo_2(stream);
    }

    /** The configurator: display options, listeners, then O000000o() loads. */
    public class O00000Oo_2 {
        private final InputStream stream;
        private O00000o0_2 onLoad;
        private com.github.barteksc.pdfviewer.O0000O0o.O00000Oo_2 onError;

        O00000Oo_2(InputStream stream) {
            this.stream = stream;
        }

        public O00000Oo_2 O00000o0(boolean enableSwipe) { return this; }

        public O00000Oo_2 O00000o(boolean swipeHorizontal) { return this; }

        public O00000Oo_2 O00000Oo(boolean enableDoubletap) { return this; }

        public O00000Oo_2 O000000o(int defaultPage) { return this; }

        public O00000Oo_2 O000000o(boolean enableAnnotationRendering) { return this; }

        public O00000Oo_2 O000000o(String password) { return this; }

        public O00000Oo_2 O000000o(O000000o_2 scrollHandle) { return this; }

        public O00000Oo_2 O000000o(O00000oo onPageChange) { return this; }

        public O00000Oo_2 O000000o(O00000o0_2 onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public O00000Oo_2 O000000o(com.github.barteksc.pdfviewer.O0000O0o.O00000Oo_2 onError) {
            this.onError = onError;
            return this;
        }

        /** Loads the document. */
        public void O000000o() {
            try {
                if (stream == null) {
                    throw new IOException("no document stream");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                stream.close();
                String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) {
                    throw new IOException("not a PDF document");
                }
                int pages = 0;
                Matcher m = PAGE.matcher(text);
                while (m.find()) pages++;
                invalidate();
                if (onLoad != null) onLoad.O000000o(pages);
            } catch (IOException e) {
                if (onError != null) onError.O000000o(e);
            }
        }
    }
}
