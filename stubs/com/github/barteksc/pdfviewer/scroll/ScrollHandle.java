// Stand-in for AndroidPdfViewer 2.x's ScrollHandle: the handle shown beside the pages.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
