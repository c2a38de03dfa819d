/*
 * Tells the user that there is no connection and offers a retry. Each retry checks the active
 * network at that moment and, once it is connected, reopens the main screen and closes this one.
 */
package com.telravia.jugreenbus;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

// Says there is no internet connection; retry goes back to the main screen once there is.
public class NetCheck extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.button_screen);
        TextView text = findViewById(R.id.text);
        text.setText(R.string.no_internet);
        Button retry = findViewById(R.id.button);
        retry.setText(R.string.retry);
        retry.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null info means there is no active network at all, and info that is
                        // present but not connected also counts as offline.
                        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            startActivity(new Intent(NetCheck.this, MainTaskForOthers.class));
                            // Closing this screen keeps the back button from returning to the
                            // offline notice.
                            finish();
                        } else {
                            Toast.makeText(NetCheck.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }
}
