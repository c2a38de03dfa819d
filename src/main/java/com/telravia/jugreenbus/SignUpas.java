/*
 * Tells the user they are signed out and offers sign-in, which simply reopens the main screen.
 */
package com.telravia.jugreenbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// Reached after logout; takes the user back to the main screen.
public class SignUpas extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.button_screen);
        TextView text = findViewById(R.id.text);
        text.setText(R.string.signed_out);
        Button signIn = findViewById(R.id.button);
        signIn.setText(R.string.sign_in);
        signIn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SignUpas.this, MainTaskForOthers.class));
                        // Closing this screen means that back from the main screen does not return
                        // here.
                        finish();
                    }
                }
        );
    }
}
