/*
 * Edits the user's name kept in the "Profile" preferences. The static name helper lets other
 * screens read the saved value, and the screen saves only a non-blank name, then closes.
 */
package com.telravia.jugreenbus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

// Edits the user's name, which StudentShare shares as the last sharer's.
public class ProfileMake extends AppCompatActivity {
    /**
     * Gives the saved name, or an empty string if none has been saved yet; StudentShare calls it
     * on every fix.
     */
    static String name(Context context) {
        return context.getSharedPreferences("Profile", MODE_PRIVATE).getString("name", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_screen);
        final EditText name = findViewById(R.id.input);
        name.setHint(R.string.your_name);
        // Prefilled with the current name, so opening and saving without edits keeps it.
        name.setText(name(this));
        Button save = findViewById(R.id.button);
        save.setText(R.string.save);
        save.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed first, so a name of spaces alone is refused and " Karim " is
                        // saved as "Karim".
                        String text = name.getText().toString().trim();
                        if (text.isEmpty()) {
                            name.setError("Enter your name");
                        } else {
                            // apply updates the in-memory preferences at once and writes to disk
                            // later, so name() returns the new value straight away.
                            getSharedPreferences("Profile", MODE_PRIVATE).edit().putString("name", text).apply();
                            Toast.makeText(ProfileMake.this, "Saved", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
        );
    }
}
