/*
 * Sends this device's GPS position to the database at the path named by the Reference extra, as
 * the bus's location. Updates start only once fine location permission is held, either at creation
 * or when the user grants it, and stop in onDestroy. On each fix the screen overwrites that path,
 * writes the first fix once more to the same path with "1" appended as the starting point, records
 * the profile name under SharePerson and shows the coordinates.
 */
package com.telravia.jugreenbus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.FirebaseDatabase;

// Shares this device's location as the location of the bus named by "Reference".
public class StudentShare extends AppCompatActivity implements LocationListener {
    String reference;
    /**
     * Stays true until the first fix has been written to the starting-point path; each new share
     * screen starts over, so it records a new starting point.
     */
    boolean first = true;
    TextView text;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_screen);
        text = findViewById(R.id.text);
        text.setText(R.string.sharing);
        reference = getIntent().getStringExtra("Reference");
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // If permission is already granted, sharing starts here; otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            share();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, or a denial leaves updates off, and
        // the screen keeps showing only the sharing text.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share();
        }
    }

    @SuppressLint("MissingPermission")
    private void share() {
        // At least 5000 ms between fixes and no minimum distance, so a standing bus still reports
        // every 5 s.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        LatLon latLon = new LatLon(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        database.getReference(reference).setValue(latLon);
        if (first) {
            // For a reference R this writes R1; later fixes touch only R.
            database.getReference(reference.concat("1")).setValue(latLon);
            first = false;
        }
        // Written on every fix, so the name of whichever device shared last is the one stored.
        database.getReference("SharePerson").setValue(ProfileMake.name(this));
        text.setText(getString(R.string.sharing) + "\n" + latLon.getLat() + ", " + latLon.getLon());
    }

    // Declared for devices before Android 11, where LocationListener has no default for them.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    protected void onDestroy() {
        // Removing updates ends the writes; a fix that arrives after this changes nothing in the
        // database.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
