package me.sysanor.insecticide.ui.webview;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * The page a WebViewFragment shows and the colour behind it.
 */
@Parcel
public class WebViewParams {

    String url;

    int color;

    @ParcelConstructor
    public WebViewParams(String url, int color) {
        this.url = url;
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    public int getColor() {
        return color;
    }
}
