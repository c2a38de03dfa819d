package com.telravia.jugreenbus;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// A screen that shows one text from the string resources.
public abstract class TextScreen extends AppCompatActivity {
    abstract int text();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_screen);
        TextView textView = findViewById(R.id.text);
        textView.setText(text());
    }
}
