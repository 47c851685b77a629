/*
 * Shows stories from the "Storya" database node one at a time, each with a like count and a live
 * list of its comments. loadPost fetches the first post_no stories and keeps the last one returned
 * as the current story, setting postId, the title and the image. It then calls loadComments and
 * loadLikes, which attach listeners keyed by that postId. The previous and next buttons change
 * post_no and reload, while the like and send buttons write under Likes/postId and
 * PostInfo/postId/Comments, so postId must be set by a finished loadPost before either is used.
 * The two live listeners are swapped on each reload and removed in onDestroy.
 */
package com.privefen.btsnewvideos;

import static android.content.ContentValues.TAG;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.privefen.btsnewvideos.Helper.CurrentUser;
import com.privefen.btsnewvideos.Helper.Helper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.facebook.appevents.AppEventsLogger;

public class Page1copy extends AppCompatActivity  {
    public static final String SHARED_PREFS = "shared_prefs";

    // page Button
    private Button buttonnext, buttonprevious;
    // loading indicator shown while the story image loads
    private ProgressBar idPBloading ;

    //the base circle which has number
    private CardView circle;

    // number
    private TextView circleInnerText;

    //image of story
    private ImageView storyImage;

    //text view of story title
    private TextView title;

    //initials
    private TextView initials;

    // number and increment of page
    public int post_no = 1;

    //                STORYA
    //reference of storya
    public DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Storya");
    // IF YOU WANT TO ADD COMMENT OR LIKE post id is important

    //post id FOR COMMENT AND LIKE
    public String postId;

    //view of comment edittext
    public EditText comment;

    //textviews
    private TextView total_comments;
    private Button buttononclickLogin;
    private Button buttononclickRegister;

    //progress dialog
    public ProgressDialog progressDialog;

    public LinearLayout profile;


    //comments panel code starts
    //current user info
    public String myuid;
    public String myemail;
    public String myname;
    public String mydp;

    public String ptime;

    public String uimage;
    public String hisuid;
    public String hisname;
    public String hisdp;

    public TextView name;
    public TextView description;
    public TextView tcomment;
    public TextView tv_total_like;
    public TextView time;
    public ImageView image;
    public String plike;
    public ImageView imagep;
    public ImageView picture;
    public ImageView imageView_liked;
    public ImageView imageView_shared;

    //recycler view show comments
    public RecyclerView recyclerView;
    //comments shown in the list
    public List<ModelComment> commentList;
    /**
     * Replaced by a new AdapterComment on every change to the comments, rather than updated in
     * place.
     */
    public AdapterComment adapterComment;
    // the shown post's comments and likes listeners, removed when another post loads or the screen closes
    private Query commentsRef, likesRef;
    /**
     * Each listener is kept with its query so the same object can be passed to removeEventListener
     * in loadComments, loadLikes and onDestroy.
     */
    private ValueEventListener commentsListener, likesListener;

    //like button
    public Button likebtn;

    // comment button
    public ImageButton sendb;

    //share button
    public Button share;

    //email
    public String email;
   public boolean  mlike=false;
   /**
    * Guard for updatecommetcount: it is set before the one-time read and cleared once the new
    * count is written, so one read adds at most one to pcomments.
    */
   public boolean  count=false;




    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page2a);

        // Shows the custom title bar layout instead of the default title; the up arrow set below
        // is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.activity_title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Add a button that causes a crash
        Button crashButton = new Button(this);
        crashButton.setText("Test Crash");
        // A click throws an uncaught RuntimeException on the main thread, which ends the app
        // process. addContentView places the button on top of the activity_page2a layout without
        // replacing it.
        crashButton.setOnClickListener(v -> {
            throw new RuntimeException("Test Crash");
        });

        // Add the button to your layout
        addContentView(crashButton, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));



        // The returned logger is not stored; the call only creates it.
        AppEventsLogger.newLogger(this);



        imageView_liked = findViewById(R.id.iv_like);
        imageView_shared=findViewById(R.id.iv_share);

        // story title and the initials
        title = findViewById(R.id.storyTitle);
        initials=findViewById(R.id.initial);

        // page one,two buttons
        buttonnext = (Button) findViewById(R.id.buttonnext);
        buttonprevious = (Button) findViewById(R.id.buttonprevious);

        //get reference
        storyImage = (ImageView) findViewById(R.id.storyImage);
        idPBloading=findViewById(R.id.idPBLoading);
        circle = findViewById(R.id.circle);
        circleInnerText = (TextView) findViewById(R.id.number);
        buttononclickLogin = (Button) findViewById(R.id.ButtonLogin);
        buttononclickRegister = (Button) findViewById(R.id.ButtonRegistration);

        //INITIAL TEXTVIEW
        circleInnerText.setText("1");

        //COMMENT CODE STARTS
        recyclerView=findViewById(R.id.recyclecomment);
        tv_total_like=findViewById(R.id.plikebco);
        likebtn=findViewById(R.id.like);
        total_comments=findViewById(R.id.pcommenttv);
        comment=findViewById(R.id.typecommet);
        sendb=findViewById(R.id.sendcomment);
        share=findViewById(R.id.share);

        // Created once and reused: postComment shows it, and onCommentAdded or the failure
        // listener dismisses it.
        progressDialog=new ProgressDialog(this);

        String username= CurrentUser.getName(this);
        // The initials badge shows the first character of the signed-in user's name, so charAt(0)
        // needs a non-empty name here.
        char initial=username.charAt(0);
        String initialString=String.valueOf(initial);
        initials.setText(initialString);

        //first Post load
        loadPost(post_no);

        // 1. onclick button move to previous post
        buttonprevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, ""+post_no);
                // Only moves back from post 2 or later; at post 1, post_no stays 1 and a toast is
                // shown instead. The pre-decrement passes the new number, so from post 3
                // loadPost(2) runs.
                if(post_no>1)
                    loadPost(--post_no);

                else
                {
                    Toast.makeText(Page1copy.this, "There is no post before it", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 2. onclick button move to next post
        buttonnext.setOnClickListener(new ClickDispatcher(this));

        sendb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();

            }
        });

        // The like button toggles: likepost adds or removes the user's entry, and the loadLikes
        // listener then refreshes the count and icon.
        likebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likepost();

            }
        });
    }

    /**
     * Keeps the comment list in step with PostInfo/postId/Comments for the current postId. A new
     * vertical LinearLayoutManager and a new list are set on every call.
     */
    private void loadComments() {
        getApplicationContext();
        //LAYOUT FOR RECYCLERVIEW (vertical, not reversed)
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //INIT COMMENT LIST
        commentList=new ArrayList<>();
        // path of comment
        Query ref= FirebaseDatabase.getInstance().getReference("PostInfo").child(postId).child("Comments");
        // Without this removal, listeners for earlier posts would keep firing and fill the list
        // with another story's comments.
        if (commentsRef != null) commentsRef.removeEventListener(commentsListener);
        commentsRef = ref;
        // keep listening for changes
        commentsListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each change delivers the whole Comments node, so the list is cleared and
                // refilled rather than appended to. An absent node leaves it empty and shows "0
                // Comments".
                commentList.clear();
                if(snapshot.exists())
                {
                    for (DataSnapshot ds:  snapshot.getChildren()) {
                        ModelComment modelComment = ds.getValue(ModelComment.class);
                        commentList.add(modelComment);
                    }
                }

                total_comments.setText("" + commentList.size()+" Comments");

                // The adapter gets myuid and postId along with the refilled list.
                adapterComment=new AdapterComment(getApplicationContext(),commentList,myuid,postId);
                //SET ADAPTER
                recyclerView.setAdapter(adapterComment);

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Counts the children under Likes/postId, one per user who liked the story, and marks the
     * story liked when a key matches the current user id, ignoring case. Example: keys for two
     * other users plus the current user give "3 Likes" and the ic_liked icon.
     */
    private  void  loadLikes(){
        Query ref= FirebaseDatabase.getInstance().getReference().child("Likes").child(postId);
        // The listener for the previous post is removed first, so only one likes listener is live
        // at a time.
        if (likesRef != null) likesRef.removeEventListener(likesListener);
        likesRef = ref;
        // keep listening for changes
        likesListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The count and flag start fresh for each snapshot, so a like deleted by likepost
                // lowers the count on the next callback.
                int totallike = 0;
                boolean liked = false;
                if(snapshot.exists())
                {
                    for (DataSnapshot ds:  snapshot.getChildren()) {
                        Log.d("tag","");
                        totallike++;
                        if (ds.getKey().equalsIgnoreCase(CurrentUser.getUserId())) {
                            liked = true;
                        }
                    }
                }

                tv_total_like.setText("" + totallike + " Likes");

                if (liked) {
                    imageView_liked.setImageResource(R.drawable.ic_liked);
                } else {
                    imageView_liked.setImageResource(R.drawable.ic_like);
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


    }

    /**
     * Listens on PostInfo entries whose ptime equals postId and, for each match, reads title,
     * description, ptime, plike and pcomments as strings. ptime is parsed as epoch milliseconds
     * and formatted as dd/MM/yyyy hh:mm aa into a local variable only, while plike and the comment
     * count are written to the like and comment text views.
     */
    private void loadPostInfo() {
     DatabaseReference ref=FirebaseDatabase.getInstance().getReference("PostInfo");
       Query query=ref.orderByChild("ptime").equalTo(postId);
       // keep listening for changes
       query.addValueEventListener(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot snapshot) {

               for (DataSnapshot ds:  snapshot.getChildren()) {
                  String post=ds.child("title").getValue().toString();
                  String description=ds.child("description").getValue().toString();

                  ptime=ds.child("ptime").getValue().toString();
                   plike=ds.child("plike").getValue().toString();
                   String comment=ds.child("pcomments").getValue().toString();
                   Calendar calendar=Calendar.getInstance(Locale.ENGLISH);
                   calendar.setTimeInMillis(Long.parseLong(ptime));
                   String ptime= DateFormat.format("dd/MM/yyyy hh:mm aa",calendar).toString();
                   tv_total_like.setText(plike+" Likes");
                   tcomment.setText(comment+" Comments");


                }
           }

           @Override
           public void onCancelled(DatabaseError error) {

           }
       });
    }

    /**
     * Listens on the "Absolutely" node and shows "Liked" when postId has a child keyed by myuid,
     * otherwise "Like". The icon is ic_like in both cases. Any exception from the lookup is
     * printed and the button is left as it was.
     */
    private void setLikes() {
        Query ref=FirebaseDatabase.getInstance().getReference().child("Absolutely");
        // keep listening for changes
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.exists())
                {
                    try {
                        // when user already like this post
                        if (snapshot.child(postId).hasChild(myuid))
                        {
                            likebtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like,0,0,0);
                            likebtn.setText("Liked");
                        }
                        else
                        {
                            likebtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like,0,0,0);
                            likebtn.setText("Like");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Toggles the current user's like on the shown story by reading Likes/postId/userId once. If
     * no entry exists, a map with the user's email, name and a timestamp is written there;
     * otherwise setValue(null) deletes it. The loadLikes listener on the same node then updates
     * the count and icon.
     */
    private  void  likepost(){
        mlike=true;
        DatabaseReference likeref=FirebaseDatabase.getInstance().getReference().child("Likes");
        DatabaseReference poseref=FirebaseDatabase.getInstance().getReference().child("PostInfo");
        likeref.child(postId).child(CurrentUser.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.exists())
                {
                    HashMap<String,Object> hashMap=new HashMap<>();
                    hashMap.put("", CurrentUser.getUserId());
                    hashMap.put("comment", "");
                    hashMap.put("ptime", Helper.getTimeStampWithAm());
                    hashMap.put("uemail", CurrentUser.getEmail(Page1copy.this));
                    hashMap.put("uname", CurrentUser.getName(Page1copy.this));
                    likeref.child(postId).child(CurrentUser.getUserId()).setValue(hashMap);
                }

                else
                {
                    likeref.child(postId).child(CurrentUser.getUserId()).setValue(null);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Loads the post with the given number: title, image, comments and likes.
     * @param number number of page
     */
    private void loadPost(int number) {

        // get the storya entry for this post number once
        reference.limitToFirst(number).addListenerForSingleValueEvent(new ValueEventListener() {
            // limitToFirst(number) returns the first number stories in key order, and the loop
            // below applies each one in turn, so the last one it reaches stays on screen. Example:
            // number 3 gives three children and the third key becomes postId. With only two
            // stories the clamp sets post_no to 2, so the second stays shown and a later previous
            // click goes to 1.
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                //checking incoming data exists or not
                if (snapshot.exists()) {
                    // past the last post the last one is shown again, so the count stops there
                    if (snapshot.getChildrenCount() < number) post_no = (int) snapshot.getChildrenCount();

                    //iterator over the objects
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                      DataSnapshot titleSnapshot= dataSnapshot.child("title");
                      DataSnapshot  urlsnapshot= dataSnapshot.child("image_url");

                        String title2=titleSnapshot.getValue(String.class);
                        // The story's key is reused as the key under PostInfo and Likes, so the
                        // comments and likes loaded below belong to this story.
                        postId = dataSnapshot.getKey();

                        Log.d("TAG", "" + dataSnapshot.getKey());

                        title.setText(title2);

                        String url = urlsnapshot.getValue(String.class);
                        // DiskCacheStrategy.ALL keeps the image on disk while
                        // skipMemoryCache(true) bypasses the in-memory cache, so a repeat visit
                        // decodes from disk rather than reusing a held bitmap.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);

                         // hide the loading indicator once the image has loaded or failed
                         requestBuilder.listener(new RequestListener<Drawable>() {

                             @Override
                             public boolean onLoadFailed(GlideException e, Object model,
                                                         Target<Drawable> target, boolean isFirstResource) {
                                 idPBloading.setVisibility(View.GONE);

                                 // let Glide handle the target as usual
                                 return false;
                             }

                             @Override
                             public boolean onResourceReady(Drawable resource, Object model,
                                                            Target<Drawable> target,
                                                            DataSource dataSource,
                                                            boolean isFirstResource) {
                                 idPBloading.setVisibility(View.GONE);

                                 // let Glide set the image on the target
                                 return false;
                             }
                         });



                        requestBuilder.into(storyImage);
                        // Runs for every child in the loop; each call replaces the previous
                        // listeners, so only the final story's comments and likes stay attached.
                        loadComments();
                        loadLikes();


                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                //if main call fails then will show , fail to get data message
                Toast.makeText(Page1copy.this, "Fail to get data.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up Users entries whose uemail equals myemail once and, for each match, loads mydp into
     * imagep with Glide. Any exception from the load is caught and dropped.
     */
    private void loadUserInfo() {

        DatabaseReference myref= FirebaseDatabase.getInstance().getReference("Users");
        myref.orderByChild("uemail").equalTo(myemail).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                for (DataSnapshot ds:  snapshot.getChildren()) {
                    try {
                        Objects.requireNonNull(Page1copy.this,
                                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                        //load image
                        Glide.with(Page1copy.this).load(mydp).into(imagep);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Validates the trimmed text, then writes the comment under PostInfo/postId/Comments, keyed by
     * the current time in milliseconds.
     */
    private void postComment() {
        progressDialog.setMessage("Adding Comment");

        String comment="";
        comment =this.comment.getText().toString().trim();
        // some conditioning
        if(TextUtils.isEmpty(comment))
        {
            Toast.makeText(this, "Empty comment", Toast.LENGTH_LONG).show();

            return;
        }

        progressDialog.show();

        // The same millisecond string is both the child key and a stored value. Keys of equal
        // length sort in posting order.
        String timeStamp= String.valueOf(System.currentTimeMillis());

        DatabaseReference ref= FirebaseDatabase.getInstance().getReference("PostInfo").child(postId).child("Comments");
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("", timeStamp);
        hashMap.put("comment", comment);
        hashMap.put("ptime", Helper.getTimeStampWithAm());
        hashMap.put("uemail", CurrentUser.getEmail(this));
        hashMap.put("uname", CurrentUser.getName(this));
        hashMap.put("uuid", CurrentUser.getUserId());

        // Success goes to a SetUserCallback built with this activity; on failure the dialog is
        // dismissed and "Failed" is shown.
        ref.child(timeStamp).setValue(hashMap).addOnSuccessListener(new SetUserCallback(this)).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(Page1copy.this, "Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * These static methods let code outside this class reach the private click and write-success
     * handlers of a given activity.
     */
    public static void forwardNextClick(Page1copy page1copy, View view) {
        page1copy.onNextClicked(view);
    }

    public static void forwardPostCommentSuccess(Page1copy page1copy, Void unused) {
        page1copy.onCommentAdded(unused);
    }

    /**
     * Pre-increment: from post 4, loadPost(5) is requested, and past the last story loadPost
     * clamps post_no back.
     */
    private void onNextClicked(View v) {
        Log.d(TAG, ""+post_no);

        loadPost(++post_no);
    }

    /**
     * Runs after a successful comment write: closes the dialog, clears the input and raises the
     * stored comment count.
     */
    private void onCommentAdded(Void unused) {
        progressDialog.dismiss();

        Toast.makeText(Page1copy.this, "Added", Toast.LENGTH_LONG).show();
        comment.setText("");
        updatecommetcount();
    }



    /**
     * Reads PostInfo/postId once and writes pcomments plus one, stored as a string, so "4" becomes
     * "5". A missing or non-numeric pcomments makes parseInt throw (""+null gives "null"); the
     * NumberFormatException is printed and nothing is written.
     */
    private void updatecommetcount() {
        count=true;
        // getting child
        DatabaseReference ref=FirebaseDatabase.getInstance().getReference("PostInfo").child(postId);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if(snapshot.exists())
                {
                    try {
                        if (count)
                        {
                            int comments= Integer.parseInt(""+snapshot.child("pcomments").getValue());
                            int newcomment=comments+1;
                            ref.child("pcomments").setValue(""+newcomment);
                            count=false;

                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Detaches both live listeners so they stop updating the views of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentsRef != null) commentsRef.removeEventListener(commentsListener);
        if (likesRef != null) likesRef.removeEventListener(likesListener);
    }

    /**
     * The up arrow in the title bar behaves as back.
     */
    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
