/*
 * Sets up a custom action bar and a vertical list, logs one event to both Facebook app events and
 * Firebase Analytics, then reads the "Story2" node of the Firebase Realtime Database once. Each
 * child of that node becomes a PostInfo built from the child's key, its "title" and "FrontImage"
 * string values, and the child counts of its "Likes" and "Comments" nodes. A PostAdapter is
 * attached only after the node is confirmed to exist and every child has been read. The adapter's
 * click handler shows the tapped post's id. A separate helper fetches the messaging token and
 * subscribes to a topic.
 */
package com.privefen.btsnewvideos;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privefen.btsnewvideos.Models.MainPageListingClick;
import com.privefen.btsnewvideos.Models.PostInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.LoggingBehavior;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Iterator;

import com.facebook.appevents.AppEventsLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public class MainPageListing extends AppCompatActivity {

    //views
    public RecyclerView postRecyclerView;
    public PostAdapter postAdapter;

    //firebase

    public DatabaseReference firebaseDatabase;

    /**
     * The adapter and the click handler share this one list instance, so the position passed to
     * onItemClick indexes straight into it.
     */
    public List<PostInfo> postInfoList;
    public MainPageListingClick mainPageListingClick;

    /**
     * These fields are scratch values that are overwritten for each child in the read loop. After
     * the read they hold the values of the last child.
     */
    public String postId;

    public String title;
    public String image;

    public long likes;
    public long commentsCount;
    public String like;
    public String comments;

    /**
     * Both requests run asynchronously and independently of each other. Analytics collection is
     * switched on only after a token fetch succeeds, and a failed subscription is not reported.
     */
    private void getfirebasemessages() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Log the new FCM registration token
                        Log.d("TAG token:", task.getResult());

                        // Enable analytics collection
                        FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(true);
                    }
                });

        FirebaseMessaging.getInstance().subscribeToTopic("btsfanfiction")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("TAG token:", "Subscribed to test_topic_1");
                        }
                    }
                });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page_listing);


        // setDisplayOptions replaces the whole flag set with only the custom-view flag. The next
        // two calls turn the home-as-up and show-home flags back on.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.activity_title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        postRecyclerView = (RecyclerView) findViewById(R.id.recyclemainPagePost);
        // The list is not reversed, so the first post in postInfoList appears at the top.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        postRecyclerView.setLayoutManager(manager);

        //firebaseDatabase

        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        AppEventsLogger logger = AppEventsLogger.newLogger(this);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // One bundle carries both keys and goes to both loggers: "Schedule" with value 1.0 to
        // Facebook, and "scheduled" to Firebase.
        Bundle bundle = new Bundle ();
        bundle.putString ("Schedule", "story");
        bundle.putString ("scheduled", "story");

        logger.logEvent("Schedule", 1.0, bundle);
        mFirebaseAnalytics.logEvent("scheduled", bundle);
        FacebookSdk.setIsDebugEnabled(false);

        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);


        postInfoList = new ArrayList<>();
        // The listener fires once with the current data under "Story2", and the whole list is
        // built from it.
        firebaseDatabase.child("Story2").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Clearing first leaves only the posts of this read in the list.
                postInfoList.clear();
                if (dataSnapshot.exists()) {

                    Iterator<DataSnapshot> children = dataSnapshot.getChildren().iterator();

                    while (children.hasNext()) {
                        DataSnapshot childNode = children.next();

                        // The reference's key is the child's own key, which becomes the post id.
                        DatabaseReference mDatabase = childNode.getRef();

                        postId = mDatabase.getKey();

                        DataSnapshot titleSnapshot;
                        DataSnapshot frontImageSnapshot;
                        DataSnapshot likesSnapshot;
                        DataSnapshot commentSnapshot;

                        DatabaseReference mDatabasetitle;
                        DatabaseReference mFrontImage;
                        DatabaseReference mLikes;
                        DatabaseReference mComments;

                        {
                            mDatabasetitle = mDatabase.child("title");
                            // childNode.child reads from data already held in the snapshot, so it
                            // makes no further request. A missing child yields an empty snapshot.
                            titleSnapshot = childNode.child("title");

                            mFrontImage = mDatabase.child("FrontImage");
                            frontImageSnapshot = childNode.child("FrontImage");

                            mLikes = mDatabase.child("Likes");
                            likesSnapshot = childNode.child("Likes");


                            mComments = mDatabase.child("Comments");
                            commentSnapshot = childNode.child("Comments");
                        }


                        // Any getChildrenCount() result that is not above zero becomes 0.
                        if (likesSnapshot.getChildrenCount() > 0) {

                            // For example, three entries under "Likes" give likes = 3.
                            likes = likesSnapshot.getChildrenCount();

                        } else {
                            likes = 0;
                        }


                        if (commentSnapshot.getChildrenCount() > 0) {

                            commentsCount = commentSnapshot.getChildrenCount();

                        } else {
                            commentsCount = 0;
                        }


                        // getValue returns null when the child has no data, so a post without
                        // "title" or "FrontImage" is stored with null for that field.
                        title = titleSnapshot.getValue(String.class);



                        image = frontImageSnapshot.getValue(String.class);


                        // For example, key "p1" with two "Likes" children and no "Comments" gives
                        // PostInfo(title, image, 2, 0, "p1").
                        PostInfo postInfo = new PostInfo(title, image, likes, commentsCount, postId);
                        postInfoList.add(postInfo);


                    }

                    // The adapter is created only after the loop, so it
                    // receives the finished list. The click handler shows the tapped post's id.
                    postAdapter = new PostAdapter(getApplicationContext(), postInfoList, new MainPageListingClick() {
                        @Override
                        public void onItemClick(int position) {

                            // The toast reads, for example, "Position : 0 || Value : p1" for the
                            // first post.
                            Toast.makeText(getApplicationContext(), "Position : " + position + " || Value : " + postInfoList.get(position).getPostId(), Toast.LENGTH_SHORT).show();

                        }
                    });
                    // If "Story2" does not exist, this line is never reached and the list has no
                    // adapter.
                    postRecyclerView.setAdapter(postAdapter);


                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
