// Stands in for the PDF viewer library's PDFView (the library needs its native pdfium renderer): a plain View
// whose loader reads the stream, reports its page count to the on-load listener, or the failure to the on-error one.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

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
    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** The configurator: display options, listeners, then load() loads. */
    public class Configurator {
        private final InputStream stream;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * These options are ignored here, unlike the library, which applies swipe, double-tap,
         * default page, password and the scroll handle.
         */
        public Configurator enableSwipe(boolean enableSwipe) { return this; }

        public Configurator swipeHorizontal(boolean swipeHorizontal) { return this; }

        public Configurator enableDoubletap(boolean enableDoubletap) { return this; }

        public Configurator defaultPage(int defaultPage) { return this; }

        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) { return this; }

        public Configurator password(String password) { return this; }

        public Configurator scrollHandle(ScrollHandle scrollHandle) { return this; }

        public Configurator onPageScroll(OnPageScrollListener onPageScroll) { return this; }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        /** Loads the document. */
        public void load() {
            // Reads the stream synchronously and never draws, and counts pages by /Type /Page
            // markers, unlike the library, which decodes in the background through pdfium.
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
                if (onLoad != null) onLoad.loadComplete(pages);
            } catch (IOException e) {
                if (onError != null) onError.onError(e);
            }
        }
    }
}
