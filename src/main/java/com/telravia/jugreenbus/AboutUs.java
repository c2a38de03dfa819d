/*
 * Supplies the about text for TextScreen to show on its screen.
 */
package com.telravia.jugreenbus;

public class AboutUs extends TextScreen {
    @Override
    int text() {
        return R.string.about_text;
    }
}
