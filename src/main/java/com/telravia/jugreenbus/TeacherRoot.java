/*
 * Supplies the teacher schedule text for TextScreen to show.
 */
package com.telravia.jugreenbus;

public class TeacherRoot extends TextScreen {
    @Override
    int text() {
        return R.string.teacher_text;
    }
}
