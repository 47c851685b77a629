/*
 * Shows a locked post built from intent extras: title, time text, post number and an image loaded
 * with Glide. When there are no extras, the fields keep their defaults and the post number shows
 * as 0. The subscribe button changes its text, reads the count stored under
 * Subscribers/<postId>/subscribedby once, and writes it back increased by one.
 */
package com.privefen.btsnewvideos;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public class LockActivity extends AppCompatActivity {
    /**
     * Filled from the "title", "time" and "image" extras; the image string is passed to Glide's
     * load.
     */
    public String sTitle,sTime,sImage;
    /**
     * From the "postId" extra; names the child under Subscribers where the click handler reads and
     * writes the count.
     */
    public String postID;
    public int sPostnumber;
    public ImageView image;
    public TextView title,time,postnumber;
    public Button subscribe;
    /**
     * Holds the last count written by the click handler; starts at 0.
     */
    public int subscribers=0;
    public DatabaseReference
            subscribersRef;
public String numbertoString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        this.title = (TextView) findViewById(R.id.storyTitle);
        this.time = (TextView) findViewById(R.id.NExtstoryisLocked);
        this.postnumber=(TextView) findViewById(R.id.number);
        this.image = (ImageView) findViewById(R.id.lockImage);
        subscribe=(Button) findViewById(R.id.buttontoschedule);

        Bundle extras = getIntent().getExtras();

        if(extras!=null)
        {
            // getInt returns 0 when the "postnumber" key is missing.
            this.sPostnumber=extras.getInt("postnumber");
            this.sTitle=extras.getString("title");
            this.sTime =extras.getString("time");
            this.sImage=extras.getString("image");
           this.postID= extras.getString("postId");
           title.setText(sTitle);
           time.setText(sTime);
           postnumber.toString();
            // DiskCacheStrategy.ALL keeps the loaded image in the disk cache, while
            // skipMemoryCache(true) leaves it out of the memory cache.
            RequestBuilder<Drawable> imageRequest = (RequestBuilder)
                    ((RequestBuilder) Glide.with(getApplicationContext()).load(sImage).diskCacheStrategy(DiskCacheStrategy.ALL)
                    ).skipMemoryCache(true);
            // Both callbacks return false, so Glide still applies the loaded image, or its
            // failure, to the target as usual.
            imageRequest.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean isFirst) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource source, boolean isFirst) {
                    return false;
                }
            });
            imageRequest.into(image);

        }

        // Runs whether or not extras were present; with none, sPostnumber is 0 and the text reads
        // "0".
        numbertoString = String.valueOf(sPostnumber);

        postnumber.setText(numbertoString);

        subscribersRef = FirebaseDatabase.getInstance().getReference("Subscribers");

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe.setText("Subscribed. You are invited ");
                // A single-value read fetches the post's node once, so later changes to it do not
                // call this listener again.
                subscribersRef.child(postID).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The count goes on from the stored one; with none stored, the first reply writes 1.
                        DataSnapshot stored = snapshot.child("subscribedby");
                        subscribers = stored.exists() ? stored.getValue(Integer.class) + 1 : 1;
                        // For example, a stored 4 sets subscribers to 5, and 5 is written back to
                        // the same path.
                        subscribersRef.child(postID).child("subscribedby").setValue(subscribers);


                    }

                    // A cancelled read writes nothing, so the stored count stays as it was.
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });


            }
        });


    }
}
