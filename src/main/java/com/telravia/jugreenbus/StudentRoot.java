/*
 * Supplies the student schedule text for TextScreen to show.
 */
package com.telravia.jugreenbus;

public class StudentRoot extends TextScreen {
    @Override
    int text() {
        return R.string.student_text;
    }
}
