/*
 * Carries one page of loaded elements with the total page count, or, when built from an exception,
 * that failure instead; fields not set stay null or zero.
 */
package mx.jalriro.travelguidebase.loader;

public class PageLoaderBundle<Element> {
    protected Element mElements;
    protected Exception mException;
    protected int mTotalOfPages;

    public PageLoaderBundle() {
    }

    public PageLoaderBundle(Exception exception){
        mException = exception;
    }

    public PageLoaderBundle(Element elements, int totalOfPages) {
        mElements = elements;
        mTotalOfPages = totalOfPages;
    }

    public Element getElement() {
        return mElements;
    }

    public Exception getException() {
        return mException;
    }

    public int getTotalOfPages() {
        return mTotalOfPages;
    }
}
