package com.privefen.btsnewvideos;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import f.g_2;

import n1.k_2;
import n1.q_2;

import x7.h_2;
import x7.o_2;

/**
 * Shows a locked post from intent extras. Subscribe writes a count under
 * Subscribers/postID/subscribedby.
 */
public class LockActivity extends g_2 {
    public String sTitle,sTime,sImage;
    public String postID;
    public int sPostnumber;
    public ImageView image;
    public TextView title,time,postnumber;
    public Button subscribe;
    public int subscribers=0;
    public x7.e_2
            firebasedatabase;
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

        // Without extras, sPostnumber stays 0 so "0" is shown, and postID stays null.
        if(extras!=null)
        {
            // getInt yields 0 when the key is missing.
            this.sPostnumber=extras.getInt("postnumber");
            this.sTitle=extras.getString("title");
            this.sTime =extras.getString("time");
            this.sImage=extras.getString("image");
           this.postID= extras.getString("postId");
           title.setText(sTitle);
           time.setText(sTime);
           postnumber.toString();
            com.bumptech.glide.g_2<Drawable> imageRequest = (com.bumptech.glide.g_2)
                    ((com.bumptech.glide.g_2) com.bumptech.glide.b_2.d(getApplicationContext()).c(sImage).d(k_2.a)
                    ).m(true);
            imageRequest.v(new d2.d_2<Drawable>() {
                @Override
                public boolean onLoadFailed(q_2 glideException, Object obj, e2.g_2<Drawable> target, boolean isFirst) {
                    // Returning false from both callbacks leaves Glide to update the target as
                    // usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object obj, e2.g_2<Drawable> target, com.bumptech.glide.load.a_2 source, boolean isFirst) {
                    return false;
                }
            });
            imageRequest.u(image);

        }

        numbertoString = String.valueOf(sPostnumber);

        postnumber.setText(numbertoString);

        firebasedatabase = h_2.b().d("Subscribers");

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label changes before any database reply.
                subscribe.setText("Subscribed. You are invited ");
                firebasedatabase.j(postID).b(new o_2() {
                    @Override
                    public void onDataChange(x7.a_2 snapshot) {
                        // The counter starts at 0 for each activity instance and never reads the
                        // snapshot, so the first reply writes 1.
                        subscribers++;
                        firebasedatabase.j(postID).j("subscribedby").l(subscribers);


                    }

                    @Override
                    public void onCancelled(x7.b_2 error) {

                    }
                });


            }
        });


    }
}
