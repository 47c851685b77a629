/*
 * Shows one part of a story kept in the Firebase Realtime Database under Story2/<postId>/AllParts,
 * with previous and next buttons to step between parts and a live like count and comment list for
 * the story. onCreate reads postId from the launching intent, starts listening to the user's
 * blocklist, then calls loadPost for part one; loadPost fills the title, number circle and image,
 * and calls loadComments and loadLikes, which attach live listeners. Sending a comment or toggling
 * a like writes to the database, and those listeners redraw the counts. post_no, blockerlist and
 * the stored listener fields are shared by these callbacks.
 */
package com.privefen.btsnewvideos;

import static android.content.ContentValues.TAG;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privefen.btsnewvideos.Helper.CurrentUser;
import com.privefen.btsnewvideos.Helper.Helper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity for a single story: postId selects the story and post_no selects the part within it.
 */
public class Page1 extends AppCompatActivity {

    public TextView tv_total_like;
    public  ImageView imageView_shared;
    public   ImageView imageView_liked;

    public static final String SHARED_PREFS = "shared_prefs";

    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public String postId, plike, hisdp, hisname, hisuid,
            mydp, myemail, myname, myuid, ptime, uimage;
    public ImageView imagep;
    public TextView name, time, description, tcomment;
    public EditText comment;
    public ImageButton sendb;
    public LinearLayout profile;
    public Button likebtn, share;
    public boolean mlike = false;
    public boolean count = false;
    public AdapterComment adapterComment;
    public List<String> blockerlist;
    public List<ModelComment> commentList;
    public DatabaseReference databaseReference;
    // listeners kept to be removed: comments and likes when they are loaded again, all three on close
    private ValueEventListener blockListener, commentsListener, likesListener;

    public char firstinitial;
    private String blockCharacterSet = "";

    private Button buttonnext, buttonprevious, buttononclickLogin, buttononclickRegister;
    private ImageView storyImage ;
    private ProgressBar idPBloading;
    private CardView circle;
    private TextView circleInnerText;
    private TextView initials, title, total_comments;
    /**
     * One-based index of the part on screen; it is the limit passed to limitToFirst in loadPost.
     */
    public int post_no = 1;
    /**
     * Root of all stories; loadPost, onDestroy and the comment and like paths all sit under this
     * node.
     */
    public DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Story2");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page2a);
        /* Actionbar*/

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.activity_title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /* Actionbar*/
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        blockerlist = new ArrayList<>();
        // The blocklist node for the signed-in user, also kept in a field so onDestroy can remove
        // blockListener from it.
        databaseReference = FirebaseDatabase.getInstance().getReference("blocklist").child(CurrentUser.getUserId());
        // keep the ids of blocked users so their comments are hidden
        blockListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared first because each change delivers the whole list again, so old entries
                // would otherwise stay.
                blockerlist.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    BlockModelClass blockModel = ds.getValue(BlockModelClass.class);
                    blockerlist.add(blockModel.getB_ID());
                }
                // Comments are reloaded after every blocklist change so newly blocked or unblocked
                // users are filtered again.
                loadComments();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        AppEventsLogger.newLogger(this);

        imageView_liked = findViewById(R.id.iv_like);
        imageView_shared = findViewById(R.id.iv_share);

        title = findViewById(R.id.storyTitle);
        initials = findViewById(R.id.initial);
        buttonnext = findViewById(R.id.buttonnext);
        buttonprevious = findViewById(R.id.buttonprevious);
        storyImage = findViewById(R.id.storyImage);
        idPBloading = findViewById(R.id.idPBLoading);
        circle = findViewById(R.id.circle);
        circleInnerText = findViewById(R.id.number);
        buttononclickLogin = findViewById(R.id.ButtonLogin);
        buttononclickRegister = findViewById(R.id.ButtonRegistration);
        // Starts at 1 to match post_no; loadPost overwrites it with the number of the part
        // actually shown.
        circleInnerText.setText("1");

        recyclerView = findViewById(R.id.recyclecomment);
        tv_total_like = findViewById(R.id.plikebco);
        likebtn = findViewById(R.id.like);
        total_comments = findViewById(R.id.pcommenttv);
        comment = findViewById(R.id.typecommet);
        sendb = findViewById(R.id.sendcomment);
        share = findViewById(R.id.share);


        progressDialog = new ProgressDialog(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // postId stays null when the activity is opened without extras, and every database
            // path below is built from it.
            postId = bundle.getString("postID");
        }

        // The avatar shows the first character of the stored email, or 'U' when the email is
        // empty.
        firstinitial = (!CurrentUser.getEmail(this).isEmpty()) ? CurrentUser.getEmail(this).charAt(0) : 'U';
        initials.setText(String.valueOf(firstinitial));

        loadPost(post_no);

        buttonprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, String.valueOf(post_no));
                // Part 1 is the lower bound, so post_no never drops below 1; at 1 only a toast is
                // shown.
                if(post_no>1){
                    post_no = post_no-1;
                    loadPost(post_no);
                }else{
                    Toast.makeText(Page1.this, "There is no post before it", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonnext.setOnClickListener(v -> {
            Log.d(TAG, String.valueOf(post_no));
            // There is no upper check here; loadPost pulls post_no back to the last existing part
            // when it goes past the end.
            post_no = post_no + 1;
            loadPost(post_no);
        });

        sendb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                postComment();
            }
        });

        likebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               likepost();
            }
        });


    }

    /**
     * Same step as the next button, applied to the given activity instance.
     */
    public static void onNextPostClick(Page1 page1, View view) {
        Log.d(TAG, String.valueOf(page1.post_no));
        page1.post_no = page1.post_no + 1;
        page1.loadPost(page1.post_no);
    }



    private void postComment() {

        progressDialog.setMessage("Adding Comment");
        final String commnetvalue = comment.getText().toString().trim();
        // The text is trimmed first, so a comment of only spaces is rejected too, before the
        // progress dialog appears.
        if (TextUtils.isEmpty(commnetvalue)) {
            Toast.makeText(Page1.this, "Empty comment", Toast.LENGTH_LONG).show();
            return;
        }

        progressDialog.show();

        // The millisecond time is used below as the child key of the new comment under Comments.
        final String timecomment = String.valueOf(System.currentTimeMillis());

        final DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Story2").child(postId).child("Comments");
        HashMap<Object, String> hashMap = new HashMap<>();
        hashMap.put("", timecomment);
        hashMap.put("comment", commnetvalue);
        hashMap.put("ptime", Helper.getTimeStampWithAm());
        hashMap.put("uemail", CurrentUser.getEmail(Page1.this));
        hashMap.put("uname", CurrentUser.getName(Page1.this));
        hashMap.put("uuid", CurrentUser.getUserId());

        // On success the field is cleared and updatecommetcount raises the stored counter; on
        // failure only the dialog closes and the text stays for another try.
        reference.child(timecomment)
                .setValue(hashMap)
                .addOnSuccessListener(unused -> {
                    progressDialog.dismiss();
                    Toast.makeText(Page1.this, "Added", Toast.LENGTH_LONG).show();
                    comment.setText("");
                    updatecommetcount();
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(Page1.this, "Failed", Toast.LENGTH_LONG).show();
                    }
                });

    }


    /**
     * Toggles the current user's like: a missing Likes/<uid> node is created and an existing one
     * is deleted.
     */
    private void likepost() {
        mlike = true;

        final DatabaseReference likeref = FirebaseDatabase.getInstance().getReference("Story2").child(postId).child("Likes");

        // A single read decides the direction of the toggle; the live listener in loadLikes then
        // updates the count and icon.
        likeref.child(CurrentUser.getUserId())
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(!dataSnapshot.exists()){
                            HashMap<Object, String> hashMap = new HashMap<>();
                            hashMap.put("", CurrentUser.getUserId());
                            hashMap.put("comment", "");
                            hashMap.put("ptime", Helper.getTimeStampWithAm());
                            hashMap.put("uemail", CurrentUser.getEmail(Page1.this));
                            hashMap.put("uname", CurrentUser.getName(Page1.this));

                            likeref.child(CurrentUser.getUserId()).setValue(hashMap);
                        }else {
                            // Setting null deletes the node, which removes this user's like.
                            likeref.child(CurrentUser.getUserId()).setValue(null);
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    private void loadPost(int postnumber) {
        // limitToFirst(n) returns the first n parts in key order, so the wanted part is the last
        // child of the result. Example: post_no 3 with five parts gives three children and part 3
        // is shown; post_no 6 with five parts gives five children, shown becomes 5 and post_no is
        // reset to 5.
        reference.child(postId).child("AllParts").limitToFirst(postnumber).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // past the last part the last one is shown again, and the count stops there
                    int shown = (int) Math.min(postnumber, dataSnapshot.getChildrenCount());
                    if (shown < postnumber) post_no = shown;
                    // Every returned child is written to the same views in turn, so the values
                    // left on screen are those of the last child, which is the requested part.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        DataSnapshot title = ds.child("title");
                        DataSnapshot paid = ds.child("description");
                        String postid = postId;
                        DataSnapshot userPostImage = ds.child("image_url");
                        Log.d("TAG", "" + ds.getKey());

                        // Parts without a "time" child get a fixed release notice to pass to
                        // LockActivity.
                        String timeofsec = ds.child("time").exists() ? ds.child("time").getValue(String.class) : "The next part of the story will be out on Thursday 9.45 pm";
                        String titlestring = title.getValue(String.class);
                        String paidfree = paid.getValue(String.class);
                        String imagestring = userPostImage.getValue(String.class);

                        Page1.this.title.setText(titlestring);
                        circleInnerText.setText(String.valueOf(shown));

                        // A part whose description is exactly "Lock" opens LockActivity with its
                        // title, image, time and number, while this screen still loads the image
                        // behind it.
                        if (paidfree.equals("Lock")) {
                            Intent i = new Intent(Page1.this, LockActivity.class);
                            i.putExtra("title", titlestring);
                            i.putExtra("image", imagestring);
                            i.putExtra("time", timeofsec);
                            i.putExtra("postnumber", shown);
                            i.putExtra("postId", postid);
                            startActivity(i);
                        }

                        // The image is cached on disk but not in memory, so reopening a part may
                        // read it from disk without downloading it again.
                        RequestBuilder<Drawable> requestOptions = Glide.with(getApplicationContext())
                                .load(imagestring)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true);

                        // Both callbacks return false, so Glide still sets the image or the error
                        // drawable itself; the listener only hides the spinner.
                        requestOptions.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                                idPBloading.setVisibility(View.GONE); // disable progress bar
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                idPBloading.setVisibility(View.GONE); // disable progress bar
                                return false;
                            }
                        }); // after loading completes

                        requestOptions.into(storyImage);

                        // Listeners are reattached on every part load; each method removes its
                        // earlier listener first, so they do not pile up.
                        loadComments();
                        loadLikes();


                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(Page1.this, "Fail to get data.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Raises the "pcomments" counter stored inside Comments by one after a comment is saved.
     */
    private void updatecommetcount(){
        count = true;
        final DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Story2").child(postId).child("Comments");
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    try {
                        // The count flag allows at most one increment per call and is cleared
                        // after the write.
                        if(count){
                            // Concatenating with "" turns a missing counter into the text "null";
                            // parsing then throws, the exception is caught and nothing is written.
                            String value = "" + snapshot.child("pcomments").getValue();
                            int newvalue = Integer.parseInt(value) + 1;
                            // Stored as text, matching how it is read back above.
                            reference.child("pcomments").setValue(""+ newvalue);
                            count = false;
                        }
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Keeps the like total and the like icon live for the current story.
     */
    private void loadLikes() {


        DatabaseReference loadpostlikes = FirebaseDatabase.getInstance().getReference("Story2").child(postId).child("Likes");
        // The earlier listener is removed from the same path before a new one is added, so one
        // like change never updates the views twice.
        if (likesListener != null) loadpostlikes.removeEventListener(likesListener);
        likesListener = loadpostlikes.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Defaults are set outside the exists check, so a story with no likes shows "0
                // Likes" and the empty icon.
                int totallikes = 0;
                boolean liked = false;
                if (dataSnapshot.exists()) {
                    totallikes = 0;
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        DataSnapshot snapshot = ds;

                        totallikes = totallikes + 1;
                        Log.d("tag", "");
                        // Each child key is a user id; a case-insensitive match with the current
                        // user marks the post as liked. Example: keys a1 and B2 with user b2 give
                        // "2 Likes" and the filled icon.
                        if (snapshot.getKey().equalsIgnoreCase(CurrentUser.getUserId())) {
                            liked = true;
                        }


                    }
                }
                tv_total_like.setText(totallikes + " Likes");
                imageView_liked.setImageResource(liked ? R.drawable.ic_liked : R.drawable.ic_like);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }


        });
    }

    /**
     * Shows the story's comments live, leaving out those written by blocked users.
     */
    private void loadComments() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A new list is made on every call, so the adapter built in the callback never shares a
        // list with an earlier one.
        commentList = new ArrayList<>();
        final Query commref = FirebaseDatabase.getInstance().getReference("Story2").child(postId).child("Comments");
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                commentList.clear();

                if (dataSnapshot.exists()) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        ModelComment modelComment = ds.getValue(ModelComment.class);
                        // A comment is hidden when its author id is in blockerlist; the shown
                        // count below counts only the comments that remain.
                        if (!blockerlist.contains(modelComment.getUuid())) {
                            commentList.add(modelComment);
                        }
                    }
                }
                total_comments.setText(commentList.size() + " Comments");

                // A new adapter is created and set on every change, rather than updating the
                // existing one.
                adapterComment = new AdapterComment(Page1.this, commentList, myuid, postId);

                recyclerView.setAdapter(adapterComment);


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        // Removal works on a new reference because Firebase matches a listener by its path and the
        // stored object.
        if (commentsListener != null) commref.removeEventListener(commentsListener);
        commentsListener = valueEventListener;
        commref.addValueEventListener(valueEventListener);

    }

    /**
     * Reads PostInfo entries whose ptime equals postId and writes their like and comment counts to
     * the views.
     */
    private void loadPostInfo() {
        Query postquery = FirebaseDatabase.getInstance().getReference("PostInfo").orderByChild("ptime").equalTo(postId);
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String ptitle = ds.child("title").getValue().toString();
                    String pdescription = ds.child("description").getValue().toString();
                    ptime = ds.child("ptime").getValue().toString();
                    plike = ds.child("plike").getValue().toString();
                    String pcomments = ds.child("pcomments").getValue().toString();

                    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                    // ptime is taken as epoch milliseconds and formatted as day/month/year with a
                    // 12-hour clock.
                    calendar.setTimeInMillis(Long.parseLong(ptime));
                    String timedate = DateFormat.format("dd/MM/yyyy hh:mm aa", calendar).toString();

                    tv_total_like.setText(plike + " Likes");
                    tcomment.setText(pcomments + " Comments");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        // The listener is not stored, so it stays attached until the activity is gone.
        postquery.addValueEventListener(valueEventListener);
    }

    private void loadUserInfo() {
        final DatabaseReference myref = FirebaseDatabase.getInstance().getReference("Users");
        // Finds users whose uemail equals myemail and, for each match, loads mydp into imagep.
        Query userquery = myref.orderByChild("uemail").equalTo(myemail);
        userquery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {

                    try {
                        // Any exception from Glide here is caught and ignored, so a failed picture
                        // load leaves the view unchanged.
                        Glide.with(Page1.this).load(mydp).into(imagep);
                    } catch (Exception e) {

                    }


                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Listens to the whole "Absolutely" node and labels likebtn by whether postId has a child
     * named myuid.
     */
    private void setLikes() {
        final DatabaseReference like = FirebaseDatabase.getInstance().getReference().child("Absolutely");

        ValueEventListener postlinstener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    try {
                        if (dataSnapshot.child(postId).hasChild(myuid)) {
                            // Both branches set the same drawable; only the button text differs
                            // between "Liked" and "Like".
                            likebtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
                            likebtn.setText("Liked");
                        } else {
                            likebtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
                            likebtn.setText("Like");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        like.addValueEventListener(postlinstener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three stored listeners are removed here so database callbacks stop touching views
        // after the activity is destroyed.
        databaseReference.removeEventListener(blockListener);
        // These paths are the same nodes loadComments and loadLikes listened on, built from the
        // Story2 root in reference.
        if (commentsListener != null) reference.child(postId).child("Comments").removeEventListener(commentsListener);
        if (likesListener != null) reference.child(postId).child("Likes").removeEventListener(likesListener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back button and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
