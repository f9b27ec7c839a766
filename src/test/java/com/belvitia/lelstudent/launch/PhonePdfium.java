package com.belvitia.lelstudent.launch;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import com.shockwave.pdfium.util.Size;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's PDF engine for the PDF viewer's PdfiumCore (com.github.mhiew:pdfium-android), whose
 * Pdfium is Android native code that this host cannot load, so every document failed to open and
 * the viewer stayed blank: a document is opened, measured and drawn by PDFBox instead, page by
 * page into the viewer's bitmaps as Pdfium draws them (white ground, the page scaled to the size
 * asked and moved by the offset asked). Links, bookmarks and metadata are answered empty.
 * Registered in robolectric.properties.
 */
@Implements(className = "com.shockwave.pdfium.PdfiumCore", isInAndroidSdk = false)
public class PhonePdfium {
    private static final Map<Integer, ParcelFileDescriptor> FILES = new ConcurrentHashMap<>();
    private static final Map<Long, PDDocument> DOCUMENTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_FILE = new AtomicInteger(1);
    private static final AtomicLong NEXT_DOCUMENT = new AtomicLong(1);

    /** The file's number for nativeOpenDocument (Pdfium reads Android's descriptor field). */
    @Implementation
    public static int getNumFd(ParcelFileDescriptor fd) {
        int number = NEXT_FILE.getAndIncrement();
        FILES.put(number, fd);
        return number;
    }

    @Implementation
    protected long nativeOpenDocument(int fd, String password) throws IOException {
        ParcelFileDescriptor file = FILES.remove(fd);
        if (file == null) {
            throw new IOException("file not in format or corrupted");
        }
        // not closed here: the document's closeDocument closes the file
        return nativeOpenMemDocument(new FileInputStream(file.getFileDescriptor()).readAllBytes(), password);
    }

    @Implementation
    protected long nativeOpenMemDocument(byte[] data, String password) throws IOException {
        PDDocument document = PDDocument.load(data, password == null ? "" : password);
        long pointer = NEXT_DOCUMENT.getAndIncrement();
        DOCUMENTS.put(pointer, document);
        return pointer;
    }

    @Implementation
    protected void nativeCloseDocument(long docPtr) {
        PDDocument document = DOCUMENTS.remove(docPtr);
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
                // the document's file is gone with it
            }
        }
    }

    @Implementation
    protected int nativeGetPageCount(long docPtr) {
        return document(docPtr).getNumberOfPages();
    }

    /** A page's pointer holds its document's and its index. */
    @Implementation
    protected long nativeLoadPage(long docPtr, int pageIndex) {
        return (docPtr << 20) | pageIndex;
    }

    @Implementation
    protected long[] nativeLoadPages(long docPtr, int fromIndex, int toIndex) {
        long[] pages = new long[toIndex - fromIndex + 1];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = nativeLoadPage(docPtr, fromIndex + i);
        }
        return pages;
    }

    @Implementation
    protected int nativeGetPageWidthPixel(long pagePtr, int dpi) {
        return (int) (box(pagePtr >> 20, (int) (pagePtr & 0xFFFFF)).getWidth() * dpi / 72);
    }

    @Implementation
    protected int nativeGetPageHeightPixel(long pagePtr, int dpi) {
        return (int) (box(pagePtr >> 20, (int) (pagePtr & 0xFFFFF)).getHeight() * dpi / 72);
    }

    @Implementation
    protected int nativeGetPageWidthPoint(long pagePtr) {
        return (int) box(pagePtr >> 20, (int) (pagePtr & 0xFFFFF)).getWidth();
    }

    @Implementation
    protected int nativeGetPageHeightPoint(long pagePtr) {
        return (int) box(pagePtr >> 20, (int) (pagePtr & 0xFFFFF)).getHeight();
    }

    @Implementation
    protected Size nativeGetPageSizeByIndex(long docPtr, int pageIndex, int dpi) {
        PDRectangle box = box(docPtr, pageIndex);
        return new Size((int) (box.getWidth() * dpi / 72), (int) (box.getHeight() * dpi / 72));
    }

    /** Draws the page, scaled to drawSizeHor x drawSizeVer and moved by startX, startY, into the bitmap. */
    @Implementation
    protected void nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int dpi, int startX, int startY,
            int drawSizeHor, int drawSizeVer, boolean renderAnnot) throws IOException {
        long docPtr = pagePtr >> 20;
        int pageIndex = (int) (pagePtr & 0xFFFFF);
        PDRectangle box = box(docPtr, pageIndex);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.WHITE); // PDFBox clears the page with it (black by default)
        graphics.clearRect(0, 0, width, height);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.translate(startX, startY);
        PDDocument document = document(docPtr);
        synchronized (document) {
            new PDFRenderer(document).renderPageToGraphics(pageIndex, graphics,
                    drawSizeHor / box.getWidth(), drawSizeVer / box.getHeight());
        }
        graphics.dispose();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected String nativeGetDocumentMetaText(long docPtr, String tag) {
        return "";
    }

    @Implementation
    protected Long nativeGetFirstChildBookmark(long docPtr, Long bookmarkPtr) {
        return null;
    }

    @Implementation
    protected long[] nativeGetPageLinks(long pagePtr) {
        return new long[0];
    }

    private static PDDocument document(long docPtr) {
        PDDocument document = DOCUMENTS.get(docPtr);
        if (document == null) {
            throw new IllegalStateException("no open PDF document " + docPtr);
        }
        return document;
    }

    private static PDRectangle box(long docPtr, int pageIndex) {
        return document(docPtr).getPage(pageIndex).getCropBox();
    }
}
