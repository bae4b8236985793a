// Stand-in for AndroidPdfViewer 2.x's DefaultScrollHandle; the stand-in PDFView scrolls with its own scroll bar.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
