package com.privefen.btsnewvideos;

import a5.m1_2;
import a5.x0_2;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.w0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privefen.btsnewvideos.Models.MainPageListingClick;
import com.privefen.btsnewvideos.Models.PostInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import f.g_2;

import j2.f0_2;
import j2.n_2;
import j2.w_2;

import java.util.ArrayList;
import java.util.List;

import k2.j_2;

import k5.d_2;
import k5.i_2;

import k8.m_2;

import x7.a_2$a;
import x7.h_2;
import x7.o_2;

/**
 * Activity that lists the posts stored under the "Story2" database node in a vertical
 * RecyclerView, one PostInfo per child.
 */
public class MainPageListing extends g_2 {

    //views
    public RecyclerView postRecyclerView;
    public PostAdapter postAdapter;

    //firebase

    public x7.e_2 firebaseDatabase;

    public List<PostInfo> postInfoList;
    public MainPageListingClick mainPageListingClick;

    public String postId;

    public String title;
    public String image;

    public long likes;
    public long commentsCount;
    public String like;
    public String comments;

    /**
     * Starts two independent asynchronous tasks, a token fetch and a topic subscription; neither
     * waits for the other, and failures are only logged or ignored.
     */
    private void getfirebasemessages() {

        FirebaseMessaging.c().f()
                .d(new d_2<String>() {
                    @Override
                    public void onComplete(i_2<String> task) {
                        // On a failed token fetch this returns early, so analytics collection is
                        // enabled only after a successful fetch.
                        if (!task.q()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.l());
                            return;
                        }
                        // Log the new FCM registration token
                        Log.d("TAG token:", task.m());

                        // Enable analytics collection
                        m1_2 analytics = FirebaseAnalytics.getInstance(getApplicationContext()).a;
                        analytics.c.execute(new x0_2(analytics, Boolean.TRUE));
                    }
                });

        FirebaseMessaging.c().j.s(new n_2("btsfanfiction", 2))
                .d(new d_2<Void>() {
                    @Override
                    public void onComplete(i_2<Void> task) {
                        // A failed subscription is dropped silently; nothing retries it.
                        if (task.q()) {
                            Log.d("TAG token:", "Subscribed to test_topic_1");
                        }
                    }
                });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page_listing);


        getSupportActionBar().o(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().l(R.layout.activity_title_bar);
        getSupportActionBar().n(true);
        getSupportActionBar().p(true);


        postRecyclerView = (RecyclerView) findViewById(R.id.recyclemainPagePost);
        // Orientation 1 is vertical; false keeps items in top-to-bottom order.
        LinearLayoutManager manager = new LinearLayoutManager(1, false);
        postRecyclerView.setLayoutManager(manager);

        //firebaseDatabase

        firebaseDatabase = h_2.b().c();
        j_2 logger = j_2.a(this);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        Bundle bundle = new Bundle ();
        bundle.putString ("Schedule", "story");
        bundle.putString ("scheduled", "story");

        logger.a.e("Schedule", 1.0, bundle);
        mFirebaseAnalytics.a.b(null, "scheduled", bundle, false, true, null);
        w_2.i = false;

        w_2.a(f0_2.APP_EVENTS);


        postInfoList = new ArrayList<>();
        // The listener fires once with the current data and again on every change under "Story2",
        // so the whole list is rebuilt each time.
        firebaseDatabase.j("Story2").b(new o_2() {
            @Override
            public void onDataChange(x7.a_2 dataSnapshot) {

                // Clearing first keeps repeated callbacks from appending duplicate posts.
                postInfoList.clear();
                if (dataSnapshot.b()) {

                    a_2$a children = (a_2$a) dataSnapshot.c();

                    while (children.val$m.hasNext()) {
                        m_2 childNode = (m_2) children.val$m.next();

                        x7.e_2 mDatabase = children.this$0.b.j(childNode.a.m);

                        k8.i_2 indexedNode = k8.i_2.e(childNode.b);

                        // postId, title, image, likes and commentsCount are fields reused for
                        // every child; each PostInfo receives the values current at its creation.
                        postId = mDatabase.k();

                        x7.a_2 titleSnapshot;
                        x7.a_2 frontImageSnapshot;
                        x7.a_2 likesSnapshot;
                        x7.a_2 commentSnapshot;

                        x7.e_2 mDatabasetitle;
                        x7.e_2 mFrontImage;
                        x7.e_2 mLikes;
                        x7.e_2 mComments;
                        k8.n_2 mDatabaseNode;

                        {
                            mDatabasetitle = mDatabase.j("title");
                            mDatabaseNode = indexedNode.m.k(new c8.i_2("title"));
                            titleSnapshot = new x7.a_2(mDatabasetitle, k8.i_2.e(mDatabaseNode));

                            mFrontImage = mDatabase.j("FrontImage");
                            mDatabaseNode = indexedNode.m.k(new c8.i_2("FrontImage"));
                            frontImageSnapshot = new x7.a_2(mFrontImage, k8.i_2.e(mDatabaseNode));

                            mLikes = mDatabase.j("Likes");
                            mDatabaseNode = indexedNode.m.k(new c8.i_2("Likes"));
                            likesSnapshot = new x7.a_2(mLikes, k8.i_2.e(mDatabaseNode));


                            mComments = mDatabase.j("Comments");
                            mDatabaseNode = indexedNode.m.k(new c8.i_2("Comments"));
                            commentSnapshot = new x7.a_2(mComments, k8.i_2.e(mDatabaseNode));
                        }


                        // Any y() result that is not above zero becomes 0.
                        if (likesSnapshot.a.m.y() > 0) {

                            likes = likesSnapshot.a.m.y();

                        } else {
                            likes = 0;
                        }


                        if (commentSnapshot.a.m.y() > 0) {

                            commentsCount = commentSnapshot.a.m.y();

                        } else {
                            commentsCount = 0;
                        }


                        title = g8.a_2.b(titleSnapshot.a.m.getValue(), String.class);



                        image = g8.a_2.b(frontImageSnapshot.a.m.getValue(), String.class);


                        PostInfo postInfo = new PostInfo(title, image, likes, commentsCount, postId);
                        postInfoList.add(postInfo);


                    }

                    // A new adapter is created on every data change and only after the loop, so it
                    // receives the finished list. The click handler reads the postId field when
                    // tapped, not the clicked item's own id.
                    postAdapter = new PostAdapter(getApplicationContext(), postInfoList, new MainPageListingClick() {
                        @Override
                        public void onItemClick(int position) {

                            Toast.makeText(getApplicationContext(), "Position : " + position + " || Value : " + postId, Toast.LENGTH_SHORT).show();

                        }
                    });
                    postRecyclerView.setAdapter(postAdapter);


                }
            }

            @Override
            public void onCancelled(x7.b_2 databaseError) {

            }
        });
    }
}
