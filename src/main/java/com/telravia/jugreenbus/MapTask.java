/*
 * Shows a bus's current and first positions and keeps the current one live. The intent carries the
 * start point in firstlat and firstlon, the current point in Lat and Lon, and in value the
 * database path of the bus. The text is drawn once from the extras, then drawn again by show on
 * every change at that path, while firstLocation stays fixed for the life of the screen.
 */
package com.telravia.jugreenbus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

// Shows where the bus is and where it started, and follows the bus as its location changes.
public class MapTask extends AppCompatActivity {
    TextView text;
    String firstLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_screen);
        text = findViewById(R.id.text);
        Intent i = getIntent();
        // Joined once here and reused on every redraw; for example 23.9 and 90.3 give "23.9,
        // 90.3".
        firstLocation = i.getStringExtra("firstlat") + ", " + i.getStringExtra("firstlon");
        show(i.getStringExtra("Lat"), i.getStringExtra("Lon"));

        FirebaseDatabase.getInstance().getReference(i.getStringExtra("value")).addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A path that holds nothing leaves the last shown position on screen
                        // instead of clearing it.
                        if (snapshot.exists()) {
                            LatLon latLon = snapshot.getValue(LatLon.class);
                            show(latLon.getLat(), latLon.getLon());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }
        );
    }

    private void show(String lat, String lon) {
        text.setText("Bus location: " + lat + ", " + lon + "\nFirst location: " + firstLocation);
    }
}
