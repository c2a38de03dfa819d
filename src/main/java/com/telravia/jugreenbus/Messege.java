/*
 * Rebuilds the list from the whole Chat node each time that node changes. A send pushes the typed
 * text as a new child under a generated key, so it reaches the list only through the same listener
 * that shows everyone else's messages.
 */
package com.telravia.jugreenbus;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

// The chat room: every message pushed under "Chat", live, and a field to send one.
public class Messege extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_screen);
        // Shared by the adapter and the listener; the listener fills it and the adapter only reads
        // it.
        final ArrayList<String> messages = new ArrayList<String>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        final EditText messege = findViewById(R.id.input);
        messege.setHint(R.string.message);
        Button send = findViewById(R.id.button);
        send.setText(R.string.send);

        final DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Chat");
        reference.addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Each change delivers the full node, not just the new child, so the old
                        // entries are dropped first; without this every message would repeat once
                        // per change.
                        messages.clear();
                        for (DataSnapshot message : snapshot.getChildren()) {
                            // Each child is read as a String, one list row per child, in the order
                            // the snapshot gives them.
                            messages.add(message.getValue(String.class));
                        }
                        // Redraws the rows only after the whole list has been rebuilt.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }
        );
        send.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = messege.getText().toString();
                        // Only a wholly empty field is refused; text made of spaces is sent as
                        // typed.
                        if (text.isEmpty()) {
                            messege.setError("Write a message");
                        } else {
                            // push adds a child under a new key rather than overwriting, and
                            // clearing the field afterwards readies it for the next message.
                            reference.push().setValue(text);
                            messege.setText("");
                        }
                    }
                }
        );
    }
}
