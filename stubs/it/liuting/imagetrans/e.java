// Stand-in for the ImageTrans image viewer library (not served by any registry): the decompiled name of the
// viewer's options object; b() turns off showing the source view's picture while a page loads.
package it.liuting.imagetrans;

public class e {

    boolean noThumb;

    public e b() {
        noThumb = true;
        return this;
    }
}
