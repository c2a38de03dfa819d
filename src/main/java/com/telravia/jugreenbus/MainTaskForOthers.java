/*
 * Runs the main rider screen, which has a navigation drawer, two floating buttons and several
 * dialogs, and each of these reads from or writes to a Firebase Realtime Database. The search,
 * admin-share and admin-delete dialogs reuse one route-selection layout, and its four spinners are
 * turned into a database key. That key is kept in the value field and then used in one of three
 * ways: to read a bus location and open MapTask, to start StudentShare, or to remove that node.
 * getlatlon reads two nodes, the key and the key with "1" appended, and the shared firstLatLon
 * field carries the first read's result into the second read's callback. A persistent listener on
 * SharePerson is attached from onCreate and detached in onDestroy, so onCreate must run first.
 */
package com.telravia.jugreenbus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * The activity is also the drawer's item listener, because onCreate registers this instance, so
 * onNavigationItemSelected receives every menu tap.
 */
public class MainTaskForOthers extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView navhead;
    ArrayList<String> arrayList1, arrayList2, arrayList3, arrayList4;
    /**
     * Holds the database key built by the last spinner click in Search, Admin or the admin delete
     * dialog. getlatlon's callbacks read this field when they run rather than taking a parameter,
     * so a later click replaces the key they use.
     */
    String value;
    /**
     * Set by the customNotify listener in customizeNotification: true when a callback finds the
     * node present, false when a callback finds it missing.
     */
    boolean check = false;
    Button schedule, time, messege;
    FirebaseAuth firebaseAuth;
    /**
     * Holds the start point for the map. getlatlon's first read or its fixed fallback pair fills
     * it, and the second read's callback reads it.
     */
    LatLon firstLatLon;
    /**
     * Kept so onDestroy can detach the same listener object that showpersonname attached. It is
     * null until onCreate has called showpersonname.
     */
    ValueEventListener sharePersonListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_task_for_others);

        navhead = findViewById(R.id.navhead);
        arrayList1 = new ArrayList<String>();
        arrayList2 = new ArrayList<String>();
        arrayList3 = new ArrayList<String>();
        arrayList4 = new ArrayList<String>();
        firebaseAuth = FirebaseAuth.getInstance();

        schedule = findViewById(R.id.schedule);
        time = findViewById(R.id.timebtn);
        messege = findViewById(R.id.msgbtn);

        //Animation
        Animation myanim2 = AnimationUtils.loadAnimation(this, R.anim.anim2);

        //tool bar set
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Attaches the SharePerson listener once per activity instance. onDestroy relies on this
        // call having run, because it removes the listener stored here.
        showpersonname();

        FloatingActionButton notification = findViewById(R.id.notification);
        notification.setAnimation(myanim2);
        notification.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
                        // Reads the Notification node once per tap. A single-value listener is
                        // dropped after its first callback, so later changes to the node do not
                        // reopen the dialog.
                        FirebaseDatabase.getInstance().getReference("Notification").addListenerForSingleValueEvent(
                                new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        // When the node is absent, exists() is false and a short
                                        // toast replaces the dialog. Otherwise the node is read as
                                        // one String, which becomes the dialog message.
                                        if(snapshot.exists()){
                                            String msg=snapshot.getValue(String.class);
                                            builder.setMessage(msg);
                                            builder.setTitle("নোটিশ বোর্ড");
                                            builder.show();
                                        }else {
                                            Toast.makeText(MainTaskForOthers.this, "There are no Notifications", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        // Runs when the read is refused or fails. The user only
                                        // sees a connection-failure toast, and nothing is retried.
                                        Toast.makeText(MainTaskForOthers.this, "Net Connection Failed", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }
                }
        );

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
                        // The call layout is inflated fresh on each tap, so the two listeners
                        // below are bound to this dialog's own buttons.
                        View view = getLayoutInflater().inflate(R.layout.call, null);
                        Button policycall=view.findViewById(R.id.privacypolicycall);
                        // Opens a second dialog on top of the call dialog and loads the privacy
                        // policy page into the WebView of the customizenotification layout. The
                        // drawer's privacypolicy item builds the same dialog.
                        policycall.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
                                        View view = getLayoutInflater().inflate(R.layout.customizenotification, null);
                                        WebView webView=view.findViewById(R.id.webview);
                                        webView.loadUrl("https://privacy-policy.example/privacy-policy/");
                                        builder.setView(view).show();
                                    }
                                }
                        );
                        FloatingActionButton callbt=view.findViewById(R.id.floatbt);
                        callbt.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in, so the app needs no call permission and the user
                                        // still has to press call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts
                                                ("tel","+8800000000000", null));
                                        startActivity(intent);
                                    }
                                }
                        );
                        builder.setView(view).show();
                    }
                }
        );


        //launch drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle links the toolbar's drawer icon to the DrawerLayout, and the two string
        // resources are its accessibility texts for opening and closing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the icon match the drawer's current open or closed state, so it has to
        // come after the toggle is added as a drawer listener.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is open, back only closes it and does nothing else.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When the drawer is closed, back sends the user to the home screen, and
            // FLAG_ACTIVITY_NEW_TASK lets the launcher start in its own task.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // After the home screen is started, the default back handling runs and finishes this
            // activity.
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.editprofile) {
            Intent i = new Intent(MainTaskForOthers.this, ProfileMake.class);
            startActivity(i);
        } else if (id == R.id.admintask) {
            // Asks for the admin code in a dialog. The delete dialog opens only when the typed
            // text equals the code exactly, and any other entry leaves both dialogs as they are.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
            View view = getLayoutInflater().inflate(R.layout.admintask, null);
            final EditText admin = view.findViewById(R.id.admin);
            Button adminbtn = view.findViewById(R.id.adminbtn);
            adminbtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text=admin.getText().toString();
                            // admin code unlocks deleting shared bus locations
                            if(text.equals("2225")){
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(MainTaskForOthers.this);
                                // Reuses the route-selection layout from Search, so the delete key
                                // comes from the same four spinners; the button is then relabelled
                                // for deleting.
                                View view1 = getLayoutInflater().inflate(R.layout.selectroute, null);

                                Spinner time = view1.findViewById(R.id.time);
                                Spinner route = view1.findViewById(R.id.route);
                                Spinner fromto = view1.findViewById(R.id.fromto);
                                Spinner bustype = view1.findViewById(R.id.bustype);
                                Button searcbtn = view1.findViewById(R.id.searcbtn);
                                searcbtn.setText("Delete Data");
                                //ads view connect
                                AdView adView = view1.findViewById(R.id.adView);
                                MobileAds.initialize(MainTaskForOthers.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);

                                searcbtn.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String value1 = fromto.getSelectedItem().toString();
                                                // The direction spinner decides the key's first
                                                // letter: C when the chosen text contains the
                                                // matched phrase, D otherwise.
                                                boolean fromcamtomajhi = value1.contains("ক্যাম্পাস হতে");


                                                if (fromcamtomajhi == true) {
                                                    String timeg = time.getSelectedItem().toString();
                                                    String routeg = route.getSelectedItem().toString();
                                                    String type = bustype.getSelectedItem().toString();
                                                    int firstchar = 3, lastchar = 5;
                                                    // The key is the letter, then the time text, then
                                                    // the route text, then the two characters at indexes
                                                    // 3 and 4 of the bus type text. For example, time
                                                    // 8:00, route R2 and type ABCDE give C8:00R2DE. A
                                                    // bus type item shorter than five characters makes
                                                    // substring throw StringIndexOutOfBoundsException.
                                                    value = "C".concat(timeg).concat(routeg).concat(type.substring(firstchar, lastchar));

                                                    // When offline, the app opens NetCheck and finishes
                                                    // this activity instead of issuing the delete.
                                                    boolean isConnected = isNetworkAvailable();
                                                    if (!isConnected) {
                                                        startActivity(new Intent(MainTaskForOthers.this, NetCheck.class));
                                                        finish();
                                                    } else {
                                                        // removeValue deletes the whole node at the key,
                                                        // including every child, and the listener turns the
                                                        // server's result into a toast. Firebase paths may
                                                        // not contain '.', '#', '$', '[' or ']', so spinner
                                                        // texts holding them make getReference throw.
                                                        FirebaseDatabase.getInstance().getReference(value).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                if (task.isSuccessful()) {
                                                                    Toast.makeText(MainTaskForOthers.this, "Success", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(MainTaskForOthers.this, "Failed", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    }

                                                } else {
                                                    // Follows the same steps as the branch above, with D
                                                    // as the first letter. Search, Admin and this delete
                                                    // build keys the same way, so all three reach the
                                                    // same node for the same choices.
                                                    String timeg = time.getSelectedItem().toString();
                                                    String routeg = route.getSelectedItem().toString();
                                                    String type = bustype.getSelectedItem().toString();
                                                    int firstchar = 3, lastchar = 5;
                                                    value = "D".concat(timeg).concat(routeg).concat(type.substring(firstchar, lastchar));

                                                    boolean isConnected = isNetworkAvailable();
                                                    if (!isConnected) {
                                                        startActivity(new Intent(MainTaskForOthers.this, NetCheck.class));
                                                        finish();
                                                    } else {
                                                        FirebaseDatabase.getInstance().getReference(value).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                if (task.isSuccessful()) {
                                                                    Toast.makeText(MainTaskForOthers.this, "Success", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(MainTaskForOthers.this, "Failed", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    }

                                                }

                                            }
                                        }
                                );


                                builder1.setView(view1).show();
                            }
                        }
                    }

            );
            // The code dialog is shown first, and the delete dialog opens on top of it when the
            // code matches; neither is dismissed by these listeners.
            builder.setView(view).show();
        } else if (id == R.id.aboutus) {
            Intent i = new Intent(MainTaskForOthers.this, AboutUs.class);
            startActivity(i);
        } else if (id == R.id.privacypolicy) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
            View view = getLayoutInflater().inflate(R.layout.customizenotification, null);
            WebView webView=view.findViewById(R.id.webview);
            webView.loadUrl("https://privacy-policy.example/privacy-policy/");
            builder.setView(view).show();
        } else if (id == R.id.revew) {
            //comment and review
            AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
            View view = getLayoutInflater().inflate(R.layout.comment, null);
            final EditText comment = view.findViewById(R.id.coment);
            Button submit = view.findViewById(R.id.comentsubmit);
            submit.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text = comment.getText().toString();

                            // An empty comment only marks the field with an error and writes
                            // nothing.
                            if (text.isEmpty()) {
                                comment.setError("Say something");
                            } else {
                                DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Comment");
                                // push() makes a new unique, time-ordered child key under Comment,
                                // so each submission is stored separately and identical texts are
                                // all kept.
                                String key = reference.push().getKey();
                                reference.child(key).setValue(text);
                                // The field is cleared right after setValue is issued; the write's
                                // completion is not observed.
                                comment.setText("");
                            }
                        }
                    }
            );
            builder.setView(view).show();
        } else if (id == R.id.nav_share) {
            Intent sendintent = new Intent();
            sendintent.setAction(Intent.ACTION_SEND);
            sendintent.putExtra(Intent.EXTRA_TEXT, "Use and Rate this app");
            // The second putExtra replaces the first under the same key. The shared text is
            // therefore the first sentence, a newline and the store link.
            sendintent.putExtra(Intent.EXTRA_TEXT, sendintent.getStringExtra(Intent.EXTRA_TEXT) + "\nhttps://play.google.com/store/apps/details?id=com.telravia.jugreenbus");
            sendintent.setType("text/plain");
            // setPackage limits the send to one messaging app. When that app is not installed,
            // startActivity throws ActivityNotFoundException, which is caught below to show a
            // toast.
            sendintent.setPackage("com.facebook.orca");
            try {
                startActivity(sendintent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(MainTaskForOthers.this, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.logout) {
            // Signs out of Firebase Auth before opening SignUpas, and finish removes this screen
            // so back cannot return to the signed-in view.
            firebaseAuth.signOut();
            startActivity(new Intent(MainTaskForOthers.this, SignUpas.class));
            finish();
        }

        // Every branch ends here: the drawer closes, and returning true marks the tapped item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Public with a single View parameter, which is the form an android:onClick attribute
     * requires. Opens a chooser dialog whose two buttons start TeacherRoot or StudentRoot, and the
     * dialog stays open after either one is tapped.
     */
    public void BusSchedule(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
        View view1 = getLayoutInflater().inflate(R.layout.teacherstudent, null);
        Button teacher = view1.findViewById(R.id.teacher);
        Button student = view1.findViewById(R.id.student);
        teacher.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(MainTaskForOthers.this, TeacherRoot.class));

                    }
                }

        );
        student.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainTaskForOthers.this, StudentRoot.class));

                    }
                }

        );
        builder.setView(view1).show();
    }


    /**
     * Opens the route-selection dialog for riders. Its button builds the key, checks the network
     * and then hands over to getlatlon through the value field.
     */
    public void Search(View view) {
        AnimationUtils.loadAnimation(MainTaskForOthers.this, R.anim.anim2);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
        View view1 = getLayoutInflater().inflate(R.layout.selectroute, null);

        Spinner time = view1.findViewById(R.id.time);
        Spinner route = view1.findViewById(R.id.route);
        Spinner fromto = view1.findViewById(R.id.fromto);
        Spinner bustype = view1.findViewById(R.id.bustype);
        Button searcbtn = view1.findViewById(R.id.searcbtn);
        //ads view connect
        AdView adView = view1.findViewById(R.id.adView);
        // Initializes the Mobile Ads SDK and loads a banner into this dialog's AdView every time
        // the dialog opens.
        MobileAds.initialize(MainTaskForOthers.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        searcbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value1 = fromto.getSelectedItem().toString();
                        boolean fromcamtomajhi = value1.contains("ক্যাম্পাস হতে");


                        if (fromcamtomajhi == true) {
                            String timeg = time.getSelectedItem().toString();
                            String routeg = route.getSelectedItem().toString();
                            String type = bustype.getSelectedItem().toString();
                            int firstchar = 3, lastchar = 5;
                            // Builds the key the same way as the delete dialog, for example
                            // C8:00R2DE. It is stored in the field because getlatlon reads value
                            // instead of taking an argument.
                            value = "C".concat(timeg).concat(routeg).concat(type.substring(firstchar, lastchar));

                            boolean isConnected = isNetworkAvailable();
                            // Without a network, NetCheck replaces this activity. With one,
                            // getlatlon issues the reads and opens the map only if the bus node
                            // exists.
                            if (!isConnected) {
                                startActivity(new Intent(MainTaskForOthers.this, NetCheck.class));
                                finish();
                            } else {
                                getlatlon();

                            }

                        } else {
                            String timeg = time.getSelectedItem().toString();
                            String routeg = route.getSelectedItem().toString();
                            String type = bustype.getSelectedItem().toString();
                            int firstchar = 3, lastchar = 5;
                            // Uses the D prefix for the other direction; the rest of the key is
                            // built exactly as in the branch above.
                            value = "D".concat(timeg).concat(routeg).concat(type.substring(firstchar, lastchar));

                            boolean isConnected = isNetworkAvailable();
                            if (!isConnected) {
                                startActivity(new Intent(MainTaskForOthers.this, NetCheck.class));
                                finish();
                            } else {
                                getlatlon();
                            }

                        }


                    }
                }
        );


        // The dialog stays open while getlatlon runs, so the rider can change the spinners and
        // search again, which overwrites value.
        builder.setView(view1).show();
    }


    /**
     * addValueEventListener stays attached, so the callback runs once with the current SharePerson
     * data and again on every change. Each run opens a new dialog with the latest name, or shows a
     * toast when the node is absent.
     */
    private void showpersonname() {
        sharePersonListener = FirebaseDatabase.getInstance().getReference("SharePerson").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            // getValue() returns the node's raw object, and toString turns either
                            // a plain String or a map of children into the dialog text.
                            String name= snapshot.getValue().toString();
                            AlertDialog.Builder builder=new AlertDialog.Builder(MainTaskForOthers.this);
                            builder.setTitle("সর্বশেষ যিনি লোকেশন শে\u09dfার করেছেন");
                            builder.setMessage(name).show();
                        }else {
                            Toast.makeText(MainTaskForOthers.this, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener saved by showpersonname from the same reference, so SharePerson
        // changes stop opening dialogs for this activity once it is destroyed.
        FirebaseDatabase.getInstance().getReference("SharePerson").removeEventListener(sharePersonListener);
        super.onDestroy();
    }

    /**
     * Also in android:onClick form; it only opens the Messege screen.
     */
    public void ChatRoom(View view) {
        startActivity(new Intent(MainTaskForOthers.this, Messege.class));
    }

    /**
     * Issues two single reads one after the other: first the key with "1" appended, for the start
     * point, then the key itself, for the bus's current location. Both use the value field as it
     * stands when this method runs.
     */
    private void getlatlon() {
        FirebaseDatabase.getInstance().getReference(value.concat("1")).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Maps the node's children onto a LatLon. When the node is missing, the
                        // fixed fallback pair is used as the start point.
                        if(snapshot.exists()){
                            firstLatLon=snapshot.getValue(LatLon.class);
                        }else {
                            firstLatLon=new LatLon("23.8824", "90.267");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // When this read fails, the toast appears, and firstLatLon keeps whatever
                        // it held before.
                        Toast.makeText(MainTaskForOthers.this, "Net Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // This is the bus location read. Only this callback opens the map, so the start point
        // comes from whatever firstLatLon holds when the callback runs.
        FirebaseDatabase.getInstance().getReference(value).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing node means no one is sharing for this key, and the
                        // informational dialog below is shown instead of the map.
                        if (snapshot.exists()) {
                            LatLon latLon = snapshot.getValue(LatLon.class);
                            // MapTask receives the current position as Lat and Lon, the key as
                            // value, and the start point as firstlat and firstlon.
                            Intent i = new Intent(MainTaskForOthers.this, MapTask.class);
                            i.putExtra("Lat", latLon.getLat());
                            i.putExtra("Lon", latLon.getLon());
                            i.putExtra("value", value);

                            // the first-location listener may not have answered yet
                            if (firstLatLon == null || firstLatLon.getLat() == null || firstLatLon.getLat().isEmpty()) {
                                firstLatLon = new LatLon("23.8824", "90.267");
                            }
                            i.putExtra("firstlat", firstLatLon.getLat());
                            i.putExtra("firstlon", firstLatLon.getLon());
                            i.putExtra("value", value);


                            startActivity(i);
                        } else {
                            // Shown only when the bus node is absent. It is a plain message dialog
                            // with a title and text and no actions.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
                            builder.setTitle("প্রি\u09df জাবি\u09dfান\nএই মুহূর্তে বাস টি অফলাইনে র\u09dfেছে।");
                            builder.setMessage("এখনো কেউ লোকেশন শে\u09dfার করেনি।\nতবে আপনি চাইলে এডমিন মুডে যে\u09dfে লোকেশন শে\u09dfার দি\u09dfে অন্যদের হেল্প করতে পারেন।\n" +
                                    "আমাদের ক্যাম্পাস\n" +
                                    "আমাদের এপ\n" +
                                    "আমরাই সচল রাখবো।\n" +
                                    "ধন্যবাদ।");
                            builder.show();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(MainTaskForOthers.this, "Net Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }
        );

    }

    /**
     * In android:onClick form, this opens the location-sharing dialog. The chosen key is handed to
     * StudentShare as the Reference extra instead of being used here.
     */
    public void Admin(View view) {


        // Here time is still the activity's Button field, so the schedule-time button is
        // relabelled and disabled before the dialog opens. The local Spinner named time is
        // declared further down, and it shadows the field only from its declaration onward.
        time.setText("Disable For Admin Mood\nAfter sharing it'll be enable");
        time.setTextSize(15);
        time.setEnabled(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainTaskForOthers.this);
        View view1 = getLayoutInflater().inflate(R.layout.selectroute, null);
        //ads view connect
        AdView adView = view1.findViewById(R.id.adView);
        MobileAds.initialize(MainTaskForOthers.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Replaces the layout's info text with this dialog's own message, and the search button is
        // then relabelled for sharing.
        TextView checksharing = view1.findViewById(R.id.studentlocationtext);
        String checks = "ধন্যবাদ,আপনার দ্বারা সকলে উপকৃত হতে যাচ্ছে।\nদ\u09dfা করে আপনার নেট কানেকশন সচল রাখুন।";
        checksharing.setText(checks);
        // These spinners are declared final so the anonymous click listener can capture them;
        // Search's effectively final locals are captured the same way.
        final Spinner time = view1.findViewById(R.id.time);
        final Spinner route = view1.findViewById(R.id.route);
        final Spinner fromto = view1.findViewById(R.id.fromto);
        final Spinner bustype = view1.findViewById(R.id.bustype);
        Button searcbtn = view1.findViewById(R.id.searcbtn);
        searcbtn.setText("অবস্থান শে\u09dfার করুন");

        searcbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value1 = fromto.getSelectedItem().toString();
                        boolean fromcamtomajhi = value1.contains("ক্যাম্পাস হতে");


                        if (fromcamtomajhi == true) {
                            String timeg = time.getSelectedItem().toString();
                            String routeg = route.getSelectedItem().toString();
                            String type = bustype.getSelectedItem().toString();
                            int firstchar = 3, lastchar = 5;
                            // Uses the same key rule as Search, for example C8:00R2DE, so a shared
                            // location is stored on the node that Search later reads.
                            value = "C".concat(timeg).concat(routeg).concat(type.substring(firstchar, lastchar));

                            // The key travels as the Reference extra, and this method itself
                            // writes nothing to the database.
                            startActivity(new Intent(MainTaskForOthers.this, StudentShare.class).putExtra("Reference", value));
                        } else {
                            String timeg = time.getSelectedItem().toString();
                            String routeg = route.getSelectedItem().toString();
                            String type = bustype.getSelectedItem().toString();
                            int firstchar = 3, lastchar = 5;
                            value = "D".concat(timeg).concat(routeg).concat(type.substring(firstchar, lastchar));
                            startActivity(new Intent(MainTaskForOthers.this, StudentShare.class).putExtra("Reference", value));

                        }


                    }
                }
        );

        builder.setView(view1).show();


    }

    /**
     * Looks only at the active default network. getActiveNetworkInfo returns null when there is
     * none, which gives false, and the network must also report isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Attaches a new persistent listener to customNotify on each call. Every callback where the
     * node exists shows its text through the same builder and sets check; a callback on a missing
     * node clears check.
     */
    public boolean customizeNotification(){
        AlertDialog.Builder builder=new AlertDialog.Builder(MainTaskForOthers.this);
        FirebaseDatabase.getInstance().getReference("customNotify").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.exists()){
                            check = true;
                            String notify= snapshot.getValue().toString();
                            builder.setMessage(notify);
                            builder.show();
                        }else {
                            check=false;
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                }

        );
        // check is returned as it stands when this method runs, and the listener added by this
        // call updates it only in later callbacks.
        return check;
    }
}
